/*
 * Declares the single callback through which RemoveShapeEvent reaches a handler.
 */
package nLogo.event;

public interface RemoveShapeEventHandler
    extends EventHandler
{
    void handleRemoveShapeEvent(RemoveShapeEvent e);
}
