/*
 * Adds no methods; LoadEndEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface LoadEndEventRaiser
    extends EventRaiser
{
}
