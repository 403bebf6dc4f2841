/*
 * Adds no methods; ComparisonModeEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface ComparisonModeEventRaiser
    extends EventRaiser
{
}
