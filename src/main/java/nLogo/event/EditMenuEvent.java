/*
 * Dataless event; beHandledBy casts the handler to EditMenuEventHandler and calls its method.
 */
package nLogo.event;

public class EditMenuEvent
    extends Event
{
    public EditMenuEvent(EditMenuEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((EditMenuEventHandler) handler).handleEditMenuEvent(this);
    }
}
