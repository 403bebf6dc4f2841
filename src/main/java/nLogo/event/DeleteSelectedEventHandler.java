/*
 * Implemented by classes that receive DeleteSelectedEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface DeleteSelectedEventHandler
    extends EventHandler
{
    void handleDeleteSelectedEvent(DeleteSelectedEvent e);
}
