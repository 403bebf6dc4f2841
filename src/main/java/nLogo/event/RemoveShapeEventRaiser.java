/*
 * Marks a type as a raiser of RemoveShapeEvent; adds no methods.
 */
package nLogo.event;

public interface RemoveShapeEventRaiser
    extends EventRaiser
{
}
