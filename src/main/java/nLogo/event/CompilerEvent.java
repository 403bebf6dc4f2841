/*
 * Payload-free event whose dispatch calls handleCompilerEvent on each matched
 * CompilerEventHandler.
 */
package nLogo.event;

public class CompilerEvent
    extends Event
{
    public CompilerEvent(CompilerEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((CompilerEventHandler) handler).handleCompilerEvent(this);
    }
}
