/*
 * Dataless event; beHandledBy casts the handler to BeforeLoadEventHandler, so another handler type
 * throws.
 */
package nLogo.event;

public class BeforeLoadEvent
    extends Event
{
    public BeforeLoadEvent(BeforeLoadEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((BeforeLoadEventHandler) handler).handleBeforeLoadEvent(this);
    }
}
