/*
 * Dataless event; beHandledBy casts the handler to CreationContEventHandler, so another handler
 * type throws.
 */
package nLogo.event;

public class CreationContEvent
    extends Event
{
    public CreationContEvent(CreationContEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((CreationContEventHandler) handler).handleCreationContEvent(this);
    }
}
