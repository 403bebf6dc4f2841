/*
 * Carries only its raiser and dispatches by casting the handler to SwitchEventHandler.
 */
package nLogo.event;

public class SwitchEvent
    extends Event
{
    public SwitchEvent(SwitchEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((SwitchEventHandler) handler).handleSwitchEvent(this);
    }
}
