/*
 * Wraps the KeyEvent given at construction; dispatch calls handleMenuShortcutEvent on each
 * MenuShortcutEventHandler, which can read the key through keyEvent().
 */
package nLogo.event;

import java.awt.event.KeyEvent;

public class MenuShortcutEvent
    extends Event
{
    private KeyEvent keyEvent;

    public MenuShortcutEvent(MenuShortcutEventRaiser source,
                             KeyEvent keyEvent)
    {
        super(source);
        this.keyEvent = keyEvent;
    }

    public KeyEvent keyEvent()
    {
        return keyEvent;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((MenuShortcutEventHandler) handler).handleMenuShortcutEvent(this);
    }
}
