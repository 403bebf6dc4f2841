/*
 * Declares the single callback through which SaveShapesEvent reaches a handler.
 */
package nLogo.event;

public interface SaveShapesEventHandler
    extends EventHandler
{
    void handleSaveShapesEvent(SaveShapesEvent e);
}
