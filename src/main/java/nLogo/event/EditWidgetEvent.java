/*
 * Carries a creatingWidget flag, fixed at construction, to EditWidgetEventHandler; beHandledBy
 * casts the handler, so any other handler type throws ClassCastException.
 */
package nLogo.event;

public class EditWidgetEvent
    extends Event
{
    private final boolean creatingWidget;

    public EditWidgetEvent(EditWidgetEventRaiser source, boolean creatingWidget)
    {
        super(source);
        this.creatingWidget = creatingWidget;
    }

    public boolean creatingWidget()
    {
        return creatingWidget;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((EditWidgetEventHandler) handler).handleEditWidgetEvent(this);
    }
}
