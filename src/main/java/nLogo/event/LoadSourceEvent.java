/*
 * Carries a source string to LoadSourceEventHandler; that string is separate from the raiser
 * handed to the Event constructor, which the parameter named raiser supplies.
 */
package nLogo.event;

public class LoadSourceEvent
    extends Event
{
    private final String source;

    public LoadSourceEvent(LoadSourceEventRaiser raiser, String source)
    {
        super(raiser);
        this.source = source;
    }

    public String source()
    {
        return source;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((LoadSourceEventHandler) handler).handleLoadSourceEvent(this);
    }
}
