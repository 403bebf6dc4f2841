package nLogo.hubnet.message;

/**
 * The server refuses the login; content says why.
 */
public class LoginFailure
    extends Message
{
    public LoginFailure(String reason)
    {
        super(reason);
    }
}
