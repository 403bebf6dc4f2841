/*
 * Implemented by classes that receive AddJobEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface AddJobEventHandler
    extends EventHandler
{
    void handleAddJobEvent(AddJobEvent e);
}
