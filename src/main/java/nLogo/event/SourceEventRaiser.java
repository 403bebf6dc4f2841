/*
 * Raiser contract for SourceEvent: source text plus a settable agent set.
 */
package nLogo.event;

import nLogo.agent.AgentSet;

public interface SourceEventRaiser
    extends EventRaiser
{
    void agents(AgentSet agentSet);

    AgentSet agents();

    String source();
}
