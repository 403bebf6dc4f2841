/*
 * Adds no methods; implementing it marks a raiser of LoadShapesEvent.
 */
package nLogo.event;

public interface LoadShapesEventRaiser
    extends EventRaiser
{
}
