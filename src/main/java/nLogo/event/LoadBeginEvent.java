/*
 * Carries a model name string, set once at construction, to LoadBeginEventHandler; beHandledBy
 * casts the handler, so other handler types throw.
 */
package nLogo.event;

public class LoadBeginEvent
    extends Event
{
    private final String modelName;

    public LoadBeginEvent(LoadBeginEventRaiser source, String modelName)
    {
        super(source);
        this.modelName = modelName;
    }

    public String modelName()
    {
        return modelName;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((LoadBeginEventHandler) handler).handleLoadBeginEvent(this);
    }
}
