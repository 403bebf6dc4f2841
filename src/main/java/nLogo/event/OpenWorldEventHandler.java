/*
 * Implemented by classes that receive OpenWorldEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface OpenWorldEventHandler
    extends EventHandler
{
    void handleOpenWorldEvent(OpenWorldEvent e);
}
