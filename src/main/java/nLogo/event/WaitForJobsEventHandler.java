/*
 * Declares the single callback through which WaitForJobsEvent reaches a handler.
 */
package nLogo.event;

public interface WaitForJobsEventHandler
    extends EventHandler
{
    void handleWaitForJobsEvent(WaitForJobsEvent e);
}
