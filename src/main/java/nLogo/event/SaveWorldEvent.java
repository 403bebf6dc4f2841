/*
 * Carries the filename for saving the world, plus a fixed "overwrite" write mode, to a
 * SaveWorldEventHandler.
 */
package nLogo.event;

public class SaveWorldEvent
    extends Event
{
    /**
     * Shared by every instance; getWriteMode returns it unchanged.
     */
    private static final String writeMode = "overwrite";
    private final String filename;

    public SaveWorldEvent(SaveWorldEventRaiser source, String filename)
    {
        super(source);
        this.filename = filename;
    }

    public String getFilename()
    {
        return filename;
    }

    public String getWriteMode()
    {
        return writeMode;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((SaveWorldEventHandler) handler).handleSaveWorldEvent(this);
    }
}
