/*
 * Payload-free event dispatched to each matched ZoomEventHandler through handleZoomEvent.
 */
package nLogo.event;

public class ZoomEvent
    extends Event
{
    public ZoomEvent(ZoomEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((ZoomEventHandler) handler).handleZoomEvent(this);
    }
}
