package nLogo.hubnet.message;

/**
 * The client has loaded the interface and takes part from now on.
 */
public class EnterMessage
    extends Message
{
    public EnterMessage()
    {
        super(null);
    }
}
