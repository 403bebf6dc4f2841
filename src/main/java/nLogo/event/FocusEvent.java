package nLogo.event;

/** Events of this type are raised when the raiser gains or loses focus.
 */
public class FocusEvent
    extends Event
{
    public boolean hasFocus;

    /**
     * hasFocus is true when focus was gained and false when it was lost.
     */
    public FocusEvent(FocusEventRaiser source, boolean hasFocus)
    {
        super(source);
        this.hasFocus = hasFocus;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((FocusEventHandler)handler).handleFocusEvent(this);
    }
}
