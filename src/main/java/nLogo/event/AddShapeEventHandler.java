/*
 * Implemented by classes that take AddShapeEvent through one callback.
 */
package nLogo.event;

public interface AddShapeEventHandler
    extends EventHandler
{
    void handleAddShapeEvent(AddShapeEvent e);
}
