/*
 * Implemented by classes that receive EditMenuEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface EditMenuEventHandler
    extends EventHandler
{
    void handleEditMenuEvent(EditMenuEvent e);
}
