/*
 * Declares the single callback through which SaveWorldEvent reaches a handler.
 */
package nLogo.event;

public interface SaveWorldEventHandler
    extends EventHandler
{
    void handleSaveWorldEvent(SaveWorldEvent e);
}
