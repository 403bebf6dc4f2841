/*
 * Carries only its raiser and dispatches by casting the handler to Remove2ndJobEventHandler.
 */
package nLogo.event;

public class Remove2ndJobEvent
    extends Event
{
    public Remove2ndJobEvent(Remove2ndJobEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((Remove2ndJobEventHandler) handler).handleRemove2ndJobEvent(this);
    }
}
