/*
 * Dataless event; beHandledBy casts the handler to ActionEventHandler and calls handleActionEvent.
 */
package nLogo.event;

public class ActionEvent
    extends Event
{
    public ActionEvent(ActionEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((ActionEventHandler) handler).handleActionEvent(this);
    }
}
