/*
 * Base type for executable instructions. Subclasses implement perform to act on the running
 * Context. Both constructors pass the agent-class strings up to Instruction and store the switches
 * flag unchanged.
 */
package nLogo.command;

import nLogo.nvm.Context;

public abstract strictfp class Command
	extends Instruction {

	public boolean switches;

	public abstract void perform(Context context)
		throws LogoException;

	public Command(boolean switches_, String agentClassString) {
		super(agentClassString);
		switches = switches_;
	}

	public Command(boolean switches_, String agentClassString, String blockAgentClassString) {
		super(agentClassString, blockAgentClassString);
		switches = switches_;
	}
}
