package nLogo.hubnet.com.ti.cn.network;

/**
 * Thrown when an operation needs a logged-in session.
 */
public class LoginNecessaryException extends NetworkException {
    public LoginNecessaryException(String message) {
        super(message);
    }
}
