/*
 * Carries a filename, data and behavior code to a save handler, along with a write mode that is
 * "overwrite" for every instance.
 */
package nLogo.event;

public class SaveBehaviorsEvent
    extends Event
{
    /**
     * Static and final, so getWriteMode returns the same value for every event.
     */
    private static final String writeMode = "overwrite";
    private final String filename;
    private final String data;
    private final String behaviorCode;

    /**
     * The three strings are stored unchanged, with no null check.
     */
    public SaveBehaviorsEvent(SaveBehaviorsEventRaiser source, String filename, String data, String behaviorCode)
    {
        super(source);
        this.filename = filename;
        this.data = data;
        this.behaviorCode = behaviorCode;
    }

    public String getFilename()
    {
        return filename;
    }

    public String getData()
    {
        return data;
    }

    public String getBehaviorCode()
    {
        return behaviorCode;
    }

    public String getWriteMode()
    {
        return writeMode;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((SaveBehaviorsEventHandler) handler).handleSaveBehaviorsEvent(this);
    }
}
