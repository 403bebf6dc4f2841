/*
 * Declares the single callback through which RemoveWidgetEvent reaches a handler.
 */
package nLogo.event;

public interface RemoveWidgetEventHandler
    extends EventHandler
{
    void handleRemoveWidgetEvent(RemoveWidgetEvent e);
}
