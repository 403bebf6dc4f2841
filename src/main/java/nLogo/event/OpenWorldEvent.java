/*
 * Carries a file name to OpenWorldEventHandler, along with a read mode that getReadMode returns.
 */
package nLogo.event;

public class OpenWorldEvent
    extends Event
{
    /**
     * Static and final, so getReadMode returns this same string for every OpenWorldEvent whatever
     * its file name.
     */
    private static final String readMode = "read";
    private final String filename;

    public OpenWorldEvent(OpenWorldEventRaiser source, String filename)
    {
        super(source);
        this.filename = filename;
    }

    public String getFilename()
    {
        return filename;
    }

    public String getReadMode()
    {
        return readMode;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((OpenWorldEventHandler) handler).handleOpenWorldEvent(this);
    }
}
