/*
 * Carries only its raiser and dispatches by casting the handler to SliderEventHandler.
 */
package nLogo.event;

public class SliderEvent
    extends Event
{
    public SliderEvent(SliderEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((SliderEventHandler) handler).handleSliderEvent(this);
    }
}
