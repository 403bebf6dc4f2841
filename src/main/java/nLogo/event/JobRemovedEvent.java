package nLogo.event;

/** Events of this type are raised when a job is removed; owner() is the
 * owner of that job.
 */
public class JobRemovedEvent
    extends Event
{
    private Object owner;

    public JobRemovedEvent(JobRemovedEventRaiser source, Object owner)
    {
        super(source);
        this.owner = owner;
    }

    public Object owner()
    {
        return owner;
    }

    /**
     * The cast holds because handlers are selected by their JobRemovedEventHandler interface name.
     */
    public void beHandledBy(EventHandler handler)
    {
        ((JobRemovedEventHandler) handler).handleJobRemovedEvent(this);
    }
}
