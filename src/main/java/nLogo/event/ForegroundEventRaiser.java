/*
 * Adds no methods; ForegroundEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface ForegroundEventRaiser
    extends EventRaiser
{
}
