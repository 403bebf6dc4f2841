/*
 * Implemented by classes that take JobRemovedEvent through one callback method.
 */
package nLogo.event;

public interface JobRemovedEventHandler
    extends EventHandler
{
    void handleJobRemovedEvent(JobRemovedEvent e);
}
