/*
 * Adds no methods; implementing it marks a raiser of AddShapeEvent.
 */
package nLogo.event;

public interface AddShapeEventRaiser
    extends EventRaiser
{
}
