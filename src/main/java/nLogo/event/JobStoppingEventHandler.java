/*
 * Implemented by classes that receive JobStoppingEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface JobStoppingEventHandler
    extends EventHandler
{
    void handleJobStoppingEvent(JobStoppingEvent e);
}
