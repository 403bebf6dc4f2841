/*
 * Implemented by classes that take MenuShortcutEvent through one callback method.
 */
package nLogo.event;

public interface MenuShortcutEventHandler
    extends EventHandler
{
    void handleMenuShortcutEvent(MenuShortcutEvent e);
}
