/*
 * Implemented by classes that receive ForegroundEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface ForegroundEventHandler
    extends EventHandler
{
    void handleForegroundEvent(ForegroundEvent e);
}
