/*
 * Adds no methods; implementing it marks a raiser of MenuShortcutEvent.
 */
package nLogo.event;

public interface MenuShortcutEventRaiser
    extends EventRaiser
{
}
