/*
 * Adds no methods; implementing it marks a raiser of LoadWidgetsEvent.
 */
package nLogo.event;

public interface LoadWidgetsEventRaiser
    extends EventRaiser
{
}
