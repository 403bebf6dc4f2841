/*
 * Dataless event; beHandledBy casts the handler to DirtyEventHandler and calls it.
 */
package nLogo.event;

public class DirtyEvent
    extends Event
{
    public DirtyEvent(DirtyEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((DirtyEventHandler) handler).handleDirtyEvent(this);
    }
}
