/*
 * Dataless event; beHandledBy casts the handler to HubNetControlCenterEventHandler, so a handler
 * of any other type throws.
 */
package nLogo.event;

public class HubNetControlCenterEvent
    extends Event
{
    public HubNetControlCenterEvent(HubNetControlCenterEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((HubNetControlCenterEventHandler) handler).handleHubNetControlCenterEvent(this);
    }
}
