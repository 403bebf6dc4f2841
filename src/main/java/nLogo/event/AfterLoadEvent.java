/*
 * Dataless event; beHandledBy casts the handler to AfterLoadEventHandler and calls its method.
 */
package nLogo.event;

public class AfterLoadEvent
    extends Event
{
    public AfterLoadEvent(AfterLoadEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((AfterLoadEventHandler) handler).handleAfterLoadEvent(this);
    }
}
