/*
 * Implemented by classes that receive LoadInfoEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface LoadInfoEventHandler
    extends EventHandler
{
    void handleLoadInfoEvent(LoadInfoEvent e);
}
