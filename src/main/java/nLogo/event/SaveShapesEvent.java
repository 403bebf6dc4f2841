/*
 * Carries only its raiser and dispatches by casting the handler to SaveShapesEventHandler.
 */
package nLogo.event;

public class SaveShapesEvent
    extends Event
{
    public SaveShapesEvent(SaveShapesEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((SaveShapesEventHandler) handler).handleSaveShapesEvent(this);
    }
}
