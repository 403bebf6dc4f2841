/*
 * Carries only its raiser and dispatches by casting the handler to SelectedObjectEventHandler.
 */
package nLogo.event;

public class SelectedObjectEvent
    extends Event
{
    public SelectedObjectEvent(SelectedObjectEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((SelectedObjectEventHandler) handler).handleSelectedObjectEvent(this);
    }
}
