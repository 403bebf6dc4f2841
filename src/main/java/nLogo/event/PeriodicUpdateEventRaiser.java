/*
 * Marks a type as a raiser of periodic update events; adds no methods.
 */
package nLogo.event;

public interface PeriodicUpdateEventRaiser
    extends EventRaiser
{
}
