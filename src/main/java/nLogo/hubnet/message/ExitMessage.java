package nLogo.hubnet.message;

/**
 * The client leaves; content tells whether it waits for the server's Disconnect before closing.
 */
public class ExitMessage
    extends Message
{
    public ExitMessage(boolean waitForDisconnect)
    {
        super(Boolean.valueOf(waitForDisconnect));
    }
}
