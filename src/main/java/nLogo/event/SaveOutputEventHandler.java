/*
 * Declares the single callback through which SaveOutputEvent reaches a handler.
 */
package nLogo.event;

public interface SaveOutputEventHandler
    extends EventHandler
{
    void handleSaveOutputEvent(SaveOutputEvent e);
}
