/*
 * Implemented by classes that receive HubNetShowCCOptionEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface HubNetShowCCOptionEventHandler
    extends EventHandler
{
    void handleHubNetShowCCOptionEvent(HubNetShowCCOptionEvent e);
}
