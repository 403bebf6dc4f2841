/*
 * Dataless event; beHandledBy casts the handler to MoreSourceEventHandler, so another handler type
 * throws.
 */
package nLogo.event;

public class MoreSourceEvent
    extends Event
{
    public MoreSourceEvent(MoreSourceEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((MoreSourceEventHandler) handler).handleMoreSourceEvent(this);
    }
}
