/*
 * Dataless event; beHandledBy casts the handler to AddJobEventHandler and calls handleAddJobEvent.
 */
package nLogo.event;

public class AddJobEvent
    extends Event
{
    public AddJobEvent(AddJobEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((AddJobEventHandler) handler).handleAddJobEvent(this);
    }
}
