/*
 * Adds no methods; EditMenuEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface EditMenuEventRaiser
    extends EventRaiser
{
}
