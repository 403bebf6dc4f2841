/*
 * Carries only its raiser and dispatches by casting the handler to WidgetSizeEventHandler.
 */
package nLogo.event;

public class WidgetSizeEvent
    extends Event
{
    public WidgetSizeEvent(WidgetSizeEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((WidgetSizeEventHandler) handler).handleWidgetSizeEvent(this);
    }
}
