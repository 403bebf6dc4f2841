/*
 * Dataless event; beHandledBy casts the handler to DeleteSelectedEventHandler, so another handler
 * type throws.
 */
package nLogo.event;

public class DeleteSelectedEvent
    extends Event
{
    public DeleteSelectedEvent(DeleteSelectedEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((DeleteSelectedEventHandler) handler).handleDeleteSelectedEvent(this);
    }
}
