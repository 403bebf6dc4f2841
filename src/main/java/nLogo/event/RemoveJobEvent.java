/*
 * Carries only its raiser and dispatches by casting the handler to RemoveJobEventHandler.
 */
package nLogo.event;

public class RemoveJobEvent
    extends Event
{
    public RemoveJobEvent(RemoveJobEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((RemoveJobEventHandler) handler).handleRemoveJobEvent(this);
    }
}
