/*
 * Carries only its raiser and dispatches by casting the handler to RemoveWidgetEventHandler.
 */
package nLogo.event;

public class RemoveWidgetEvent
    extends Event
{
    public RemoveWidgetEvent(RemoveWidgetEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((RemoveWidgetEventHandler) handler).handleRemoveWidgetEvent(this);
    }
}
