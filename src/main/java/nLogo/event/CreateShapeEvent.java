/*
 * Dataless event; beHandledBy casts the handler to CreateShapeEventHandler, so another handler
 * type throws.
 */
package nLogo.event;

public class CreateShapeEvent
    extends Event
{
    public CreateShapeEvent(CreateShapeEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((CreateShapeEventHandler) handler).handleCreateShapeEvent(this);
    }
}
