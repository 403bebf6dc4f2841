/*
 * Dataless event; beHandledBy casts the handler to PeriodicUpdateEventHandler, so another handler
 * type throws.
 */
package nLogo.event;

public class PeriodicUpdateEvent
    extends Event
{
    public PeriodicUpdateEvent(PeriodicUpdateEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((PeriodicUpdateEventHandler) handler).handlePeriodicUpdateEvent(this);
    }
}
