/*
 * Raiser contract mapped to MoreSourceEvent, with a settable agent set and error count, source
 * text, and raise suppression.
 */
package nLogo.event;

import nLogo.agent.AgentSet;

public interface MoreSourceEventRaiser
    extends EventRaiser
{

    void agents(AgentSet agents);

    AgentSet agents();

    String source();

    void suppressRaisingMoreSourceEvents(boolean suppress);

    int errorCount();

    void errorCount(int count);

}
