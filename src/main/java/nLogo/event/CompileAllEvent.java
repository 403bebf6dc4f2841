/*
 * Dataless event; beHandledBy casts the handler to CompileAllEventHandler, so another handler type
 * throws.
 */
package nLogo.event;

public class CompileAllEvent
    extends Event
{
    public CompileAllEvent(CompileAllEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((CompileAllEventHandler) handler).handleCompileAllEvent(this);
    }
}
