/*
 * Implemented by classes that receive InspectAgentEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface InspectAgentEventHandler
    extends EventHandler
{
    void handleInspectAgentEvent(InspectAgentEvent e);
}
