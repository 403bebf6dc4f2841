/*
 * Implemented by classes that receive LoadSourceEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface LoadSourceEventHandler
    extends EventHandler
{
    void handleLoadSourceEvent(LoadSourceEvent e);
}
