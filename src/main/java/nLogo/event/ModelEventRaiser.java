/*
 * Adds no methods; ModelEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface ModelEventRaiser
    extends EventRaiser
{
}
