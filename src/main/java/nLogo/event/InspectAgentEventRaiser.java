/*
 * Adds no methods; InspectAgentEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface InspectAgentEventRaiser
    extends EventRaiser
{
}
