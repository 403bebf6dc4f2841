/*
 * Dataless event; beHandledBy casts the handler to AddWidgetEventHandler and calls its method.
 */
package nLogo.event;

public class AddWidgetEvent
    extends Event
{
    public AddWidgetEvent(AddWidgetEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((AddWidgetEventHandler) handler).handleAddWidgetEvent(this);
    }
}
