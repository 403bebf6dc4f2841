/*
 * Declares the single callback through which SwitchEvent reaches a handler.
 */
package nLogo.event;

public interface SwitchEventHandler
    extends EventHandler
{
    void handleSwitchEvent(SwitchEvent e);
}
