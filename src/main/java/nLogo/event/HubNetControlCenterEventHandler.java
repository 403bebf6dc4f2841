/*
 * Implemented by classes that receive HubNetControlCenterEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface HubNetControlCenterEventHandler
    extends EventHandler
{
    void handleHubNetControlCenterEvent(HubNetControlCenterEvent e);
}
