/*
 * Dataless event; beHandledBy casts the handler to ForegroundEventHandler, so another handler type
 * throws.
 */
package nLogo.event;

public class ForegroundEvent
    extends Event
{
    public ForegroundEvent(ForegroundEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((ForegroundEventHandler) handler).handleForegroundEvent(this);
    }
}
