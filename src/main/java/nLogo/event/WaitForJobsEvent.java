/*
 * Carries only its raiser and dispatches by casting the handler to WaitForJobsEventHandler.
 */
package nLogo.event;

public class WaitForJobsEvent
    extends Event
{
    public WaitForJobsEvent(WaitForJobsEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((WaitForJobsEventHandler) handler).handleWaitForJobsEvent(this);
    }
}
