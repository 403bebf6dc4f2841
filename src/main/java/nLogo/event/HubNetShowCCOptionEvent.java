/*
 * Dataless event; beHandledBy casts the handler to HubNetShowCCOptionEventHandler, so another
 * handler type throws.
 */
package nLogo.event;

public class HubNetShowCCOptionEvent
    extends Event
{
    public HubNetShowCCOptionEvent(HubNetShowCCOptionEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((HubNetShowCCOptionEventHandler) handler).handleHubNetShowCCOptionEvent(this);
    }
}
