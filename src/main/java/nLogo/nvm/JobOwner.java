package nLogo.nvm;

import nLogo.agent.AgentSet;
import nLogo.agent.Model;
import nLogo.event.AddJobEventRaiser;

/**
 * Supplies a top-level job's model program, start address and agents; null agents means all agents
 * of agentClass.
 */
public interface JobOwner
 extends AddJobEventRaiser
{
 String command();
 String headerSource();
 String innerSource();
 void innerSource(String text);
 String footerSource();
 String source();
 Model model();
 void model(Model model);
 int address();
 AgentSet agents();
 Class agentClass();
 /**
	* A name suitable for displaying to users.
	**/
 String displayName();
}
/* vi: set sw=1: */
