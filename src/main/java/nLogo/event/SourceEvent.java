/*
 * Payload-free event sent by a SourceEventRaiser; handlers receive it through handleSourceEvent.
 */
package nLogo.event;

public class SourceEvent
    extends Event
{
    public SourceEvent(SourceEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((SourceEventHandler) handler).handleSourceEvent(this);
    }
}
