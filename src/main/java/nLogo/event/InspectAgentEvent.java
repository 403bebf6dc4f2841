/*
 * Carries an Agent and a separate Class value, both set once, to InspectAgentEventHandler through
 * the cast in beHandledBy.
 */
package nLogo.event;

import nLogo.agent.Agent;

public class InspectAgentEvent
    extends Event
{
    /**
     * Stored apart from agent, and the constructor never checks that agent is an instance of this
     * class or that either value is non-null.
     */
    private final Class agentClass;
    private final Agent agent;

    public InspectAgentEvent(InspectAgentEventRaiser source, Class agentClass, Agent agent)
    {
        super(source);
        this.agentClass = agentClass;
        this.agent = agent;
    }

    public Class agentClass()
    {
        return agentClass;
    }

    public Agent agent()
    {
        return agent;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((InspectAgentEventHandler) handler).handleInspectAgentEvent(this);
    }
}
