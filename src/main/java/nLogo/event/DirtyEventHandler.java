/*
 * Implemented by classes that receive DirtyEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface DirtyEventHandler
    extends EventHandler
{
    void handleDirtyEvent(DirtyEvent e);
}
