/*
 * Declares the single callback through which RemovePrimJobsEvent reaches a handler.
 */
package nLogo.event;

public interface RemovePrimJobsEventHandler
    extends EventHandler
{
    void handleRemovePrimJobsEvent(RemovePrimJobsEvent e);
}
