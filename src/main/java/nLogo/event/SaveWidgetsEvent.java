/*
 * Carries only its raiser and dispatches by casting the handler to SaveWidgetsEventHandler.
 */
package nLogo.event;

public class SaveWidgetsEvent
    extends Event
{
    public SaveWidgetsEvent(SaveWidgetsEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((SaveWidgetsEventHandler) handler).handleSaveWidgetsEvent(this);
    }
}
