/*
 * Carries only its raiser and dispatches by casting the handler to RemoveAllJobsEventHandler.
 */
package nLogo.event;

public class RemoveAllJobsEvent
    extends Event
{
    public RemoveAllJobsEvent(RemoveAllJobsEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((RemoveAllJobsEventHandler) handler).handleRemoveAllJobsEvent(this);
    }
}
