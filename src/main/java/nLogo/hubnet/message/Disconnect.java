package nLogo.hubnet.message;

/**
 * The server ends the client's session; content says why.
 */
public class Disconnect
    extends Message
{
    public Disconnect(String reason)
    {
        super(reason);
    }
}
