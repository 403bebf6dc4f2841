/*
 * Carries the filename for saving output, set once at construction, to a SaveOutputEventHandler.
 */
package nLogo.event;

public class SaveOutputEvent
    extends Event
{
    private final String filename;

    /**
     * The filename is kept exactly as passed, without any check.
     */
    public SaveOutputEvent(SaveOutputEventRaiser source, String filename)
    {
        super(source);
        this.filename = filename;
    }

    public String filename()
    {
        return filename;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((SaveOutputEventHandler) handler).handleSaveOutputEvent(this);
    }
}
