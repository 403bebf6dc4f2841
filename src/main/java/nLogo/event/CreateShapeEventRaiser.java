/*
 * Adds no methods; CreateShapeEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface CreateShapeEventRaiser
    extends EventRaiser
{
}
