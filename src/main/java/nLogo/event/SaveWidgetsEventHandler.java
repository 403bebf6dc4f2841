/*
 * Declares the single callback through which SaveWidgetsEvent reaches a handler.
 */
package nLogo.event;

public interface SaveWidgetsEventHandler
    extends EventHandler
{
    void handleSaveWidgetsEvent(SaveWidgetsEvent e);
}
