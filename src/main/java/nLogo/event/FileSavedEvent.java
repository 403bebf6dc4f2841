/*
 * Carries a saved file's name together with type and creator strings to FileSavedEventHandler; all
 * three are set once, and the event has no setters.
 */
package nLogo.event;

public class FileSavedEvent
    extends Event
{
    private final String filename;
    private final String fileType;
    private final String fileCreator;

    /**
     * Stores all three strings exactly as given, with no null or empty check, so handlers must
     * cope with either.
     */
    public FileSavedEvent(FileSavedEventRaiser source, String filename, String fileType, String fileCreator)
    {
        super(source);
        this.filename = filename;
        this.fileType = fileType;
        this.fileCreator = fileCreator;
    }

    public String filename()
    {
        return filename;
    }

    public String fileType()
    {
        return fileType;
    }

    public String fileCreator()
    {
        return fileCreator;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((FileSavedEventHandler) handler).handleFileSavedEvent(this);
    }
}
