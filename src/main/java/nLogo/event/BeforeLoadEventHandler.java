/*
 * Implemented by classes that receive BeforeLoadEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface BeforeLoadEventHandler
    extends EventHandler
{
    void handleBeforeLoadEvent(BeforeLoadEvent e);
}
