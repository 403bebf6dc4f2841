/*
 * Implemented by classes that receive CreateShapeEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface CreateShapeEventHandler
    extends EventHandler
{
    void handleCreateShapeEvent(CreateShapeEvent e);
}
