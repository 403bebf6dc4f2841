/*
 * Implemented by classes that receive LoadEndEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface LoadEndEventHandler
    extends EventHandler
{
    void handleLoadEndEvent(LoadEndEvent e);
}
