/*
 * Payload-free event; dispatch casts each handler to RemoveShapeEventHandler and calls
 * handleRemoveShapeEvent.
 */
package nLogo.event;

public class RemoveShapeEvent
    extends Event
{
    public RemoveShapeEvent(RemoveShapeEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((RemoveShapeEventHandler) handler).handleRemoveShapeEvent(this);
    }
}
