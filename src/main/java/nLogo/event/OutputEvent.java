/*
 * Passes an OutputObject and a toFile flag, both set once at construction, to OutputEventHandler
 * through the cast in beHandledBy.
 */
package nLogo.event;

import nLogo.util.OutputObject;

public class OutputEvent
    extends Event
{
    private final OutputObject outputObject;
    /**
     * Only stored and returned here; acting on the flag is left to whichever handler receives the
     * event.
     */
    private final boolean toFile;

    public OutputEvent(OutputEventRaiser source, OutputObject outputObject, boolean toFile)
    {
        super(source);
        this.outputObject = outputObject;
        this.toFile = toFile;
    }

    public OutputObject outputObject()
    {
        return outputObject;
    }

    public boolean toFile()
    {
        return toFile;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((OutputEventHandler) handler).handleOutputEvent(this);
    }
}
