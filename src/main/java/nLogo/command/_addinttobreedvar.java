/*
 * Reads the agent's breed variable by name, adds the fixed integer and writes the sum back. An
 * Integer stays an Integer through Utils.reuseInteger, a Double gives a new Double after
 * validDouble, and any other value raises ArgumentTypeException.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

/**
 * Adds a constant integer to a breed variable in one instruction, keeping an Integer an Integer.
 */
public final strictfp class _addinttobreedvar
	extends Command {

	String name;
	private final int value;

	public final void perform(Context context) throws LogoException {
		Object variable = context.agent.getBreedVariable(name);
		// Integer plus Integer is summed in int arithmetic, so a variable holding 5 with value 3
		// is stored as Integer 8.
		if (variable instanceof Integer) {
			context.agent.setBreedVariable(name, Utils.reuseInteger(
					((Integer) variable).intValue() + value));
		} else if (variable instanceof Double) {
			double result = ((Double) variable).doubleValue() + value;
			validDouble(result);
			context.agent.setBreedVariable(name, new Double(result));
		} else {
			// Strings, lists, agents and null all land here, since instanceof is false for null.
			throw new ArgumentTypeException(3, variable);
		}
		// The instruction pointer moves on only after a successful store; a thrown exception
		// leaves it in place.
		context.ip++;
	}

	public final String toString() {
		return super.toString() + "(" + name + ", " + value + ")";
	}

	public final Syntax getSyntax() {
		return new Syntax(new int[] {
		});
	}

	public _addinttobreedvar(String name_, int value_, Instruction original) {
		super(true, original.agentClassString());
		token(original.token());
		name = name_;
		value = value_;
	}

}
