/*
 * Carries one boolean, mode, fixed at construction, to ComparisonModeEventHandler through the cast
 * in beHandledBy; the event has no setter.
 */
package nLogo.event;

public class ComparisonModeEvent
    extends Event
{
    private final boolean mode;

    public ComparisonModeEvent(ComparisonModeEventRaiser source, boolean mode)
    {
        super(source);
        this.mode = mode;
    }

    public boolean mode()
    {
        return mode;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((ComparisonModeEventHandler) handler).handleComparisonModeEvent(this);
    }
}
