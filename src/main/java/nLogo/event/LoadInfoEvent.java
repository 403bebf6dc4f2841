/*
 * Carries one info string, set once at construction, to LoadInfoEventHandler through the handler
 * cast in beHandledBy.
 */
package nLogo.event;

public class LoadInfoEvent
    extends Event
{
    private final String info;

    public LoadInfoEvent(LoadInfoEventRaiser source, String info)
    {
        super(source);
        this.info = info;
    }

    public String info()
    {
        return info;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((LoadInfoEventHandler) handler).handleLoadInfoEvent(this);
    }
}
