package nLogo.hubnet;

/**
 * What the engine asks of the HubNet server.
 */
public interface HubNetInterface
{
    /** True while a classroom session is open. */
    boolean loggedIn();

    void logoff();

    /**
     * Starts or restarts the session, showing the properties dialog first when asked to (or when
     * nothing is set up yet).
     */
    void reset(boolean mustDisplayPropertiesDialog);

    void showControlCenter();

    /** Sends the changes in the view to the clients. */
    void updateDisplay();
}
