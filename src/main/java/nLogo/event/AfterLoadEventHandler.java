/*
 * Implemented by classes that receive AfterLoadEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface AfterLoadEventHandler
    extends EventHandler
{
    void handleAfterLoadEvent(AfterLoadEvent e);
}
