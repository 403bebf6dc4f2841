/*
 * Declares the single callback through which RemoveAllJobsEvent reaches a handler.
 */
package nLogo.event;

public interface RemoveAllJobsEventHandler
    extends EventHandler
{
    void handleRemoveAllJobsEvent(RemoveAllJobsEvent e);
}
