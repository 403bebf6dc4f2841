/*
 * Dataless event; beHandledBy casts the handler to LoadEndEventHandler and calls its method.
 */
package nLogo.event;

public class LoadEndEvent
    extends Event
{
    public LoadEndEvent(LoadEndEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((LoadEndEventHandler) handler).handleLoadEndEvent(this);
    }
}
