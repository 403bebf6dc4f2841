package nLogo.hubnet;

import nLogo.window.Engine;

/**
 * The HubNet server of a model, made by name by Engine.showHubNetProperties.
 * Outline: the session itself (the properties dialog, the server on port 9173 or the calculator
 * network, the control center) is not written yet; no session is ever open.
 */
public class HubNetManager
    implements HubNetInterface
{
    private final Engine nle;

    public HubNetManager(Engine nle)
    {
        this.nle = nle;
    }

    public boolean loggedIn()
    {
        return false;
    }

    public void logoff()
    {
        nle.computerHubNetRunning(false);
    }

    public void reset(boolean mustDisplayPropertiesDialog)
    {
    }

    public void showControlCenter()
    {
    }

    public void updateDisplay()
    {
    }
}
