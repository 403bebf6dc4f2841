/*
 * Carries only its raiser and dispatches by casting the handler to RemovePrimJobsEventHandler.
 */
package nLogo.event;

public class RemovePrimJobsEvent
    extends Event
{
    public RemovePrimJobsEvent(RemovePrimJobsEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((RemovePrimJobsEventHandler) handler).handleRemovePrimJobsEvent(this);
    }
}
