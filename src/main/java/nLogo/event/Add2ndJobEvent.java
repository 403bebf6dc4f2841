/*
 * Dataless event; beHandledBy casts the handler to Add2ndJobEventHandler and calls its method.
 */
package nLogo.event;

public class Add2ndJobEvent
    extends Event
{
    public Add2ndJobEvent(Add2ndJobEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((Add2ndJobEventHandler) handler).handleAdd2ndJobEvent(this);
    }
}
