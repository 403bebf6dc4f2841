/*
 * Dataless event; beHandledBy casts the handler to OutputClearEventHandler, so another handler
 * type throws.
 */
package nLogo.event;

public class OutputClearEvent
    extends Event
{
    public OutputClearEvent(OutputClearEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((OutputClearEventHandler) handler).handleOutputClearEvent(this);
    }
}
