package nLogo.hubnet.message;

/**
 * Text for the client to show.
 */
public class Text
    extends Message
{
    public Text(String text)
    {
        super(text);
    }
}
