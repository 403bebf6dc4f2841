/*
 * Implemented by classes that receive LoadBeginEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface LoadBeginEventHandler
    extends EventHandler
{
    void handleLoadBeginEvent(LoadBeginEvent e);
}
