package nLogo.util;

/**
 * One piece of output for the command center: an optional caption (who printed it) and the
 * message.
 */
public class OutputObject
{
    private final boolean addNewline;
    private String caption = "";
    private String message = "";

    /**
     * isError is taken for callers that pass it; all output shows alike.
     */
    public OutputObject(boolean addNewline, boolean isError)
    {
        this.addNewline = addNewline;
    }

    public String caption()
    {
        return caption;
    }

    public void caption(String caption)
    {
        this.caption = caption;
    }

    public String message()
    {
        return message;
    }

    public void message(String message)
    {
        this.message = message;
    }

    /**
     * The text as shown: "caption: message", with the newline if one was asked for.
     */
    public String toString()
    {
        String s = (caption.equals("") ? "" : caption + ": ") + message;
        return addNewline ? s + "\n" : s;
    }
}
