/*
 * Event with no payload, delivered by calling handleAddShapeEvent on each AddShapeEventHandler
 * found.
 */
package nLogo.event;

public class AddShapeEvent
    extends Event
{
    public AddShapeEvent(AddShapeEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((AddShapeEventHandler) handler).handleAddShapeEvent(this);
    }
}
