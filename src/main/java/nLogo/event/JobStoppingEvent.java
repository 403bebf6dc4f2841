/*
 * Dataless event; beHandledBy casts the handler to JobStoppingEventHandler, so another handler
 * type throws.
 */
package nLogo.event;

public class JobStoppingEvent
    extends Event
{
    public JobStoppingEvent(JobStoppingEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((JobStoppingEventHandler) handler).handleJobStoppingEvent(this);
    }
}
