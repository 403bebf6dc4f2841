/*
 * Adds a fixed integer to one observer variable in a single instruction, then steps to the next
 * instruction. An Integer variable stays an Integer, a Double stays a Double, and any other stored
 * type is rejected.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final strictfp class _addinttoobservervar
	extends Command {

	/**
	 * Index of the observer variable to update.
	 */
	int vn = 0;
	private final int value;

	public final void perform(Context context) throws LogoException {
		Object variable = context.agent.getObserverVariable(vn);
		if (variable instanceof Integer) {
			// Integer addition wraps on overflow instead of widening to Double.
			context.agent.setObserverVariable(vn, Utils.reuseInteger(
					((Integer) variable).intValue() + value));
		} else if (variable instanceof Double) {
			double result = ((Double) variable).doubleValue() + value;
			// The Double sum is passed to validDouble before it is stored.
			validDouble(result);
			context.agent.setObserverVariable(vn, new Double(result));
		} else {
			// A non-numeric value such as a string or list ends up here.
			throw new ArgumentTypeException(3, variable);
		}
		context.ip++;
	}

	public final String toString() {
		// When a world is attached, the variable is shown by name instead of by index.
		if (world != null)
			return super.toString() + "(" + world.observerOwnsNameAt(vn) + ", " + value + ")";
		return super.toString() + "(" + vn + "," + value + ")";
	}

	public final Syntax getSyntax() {
		return new Syntax(new int[] {
		});
	}

	/**
	 * Takes the agent-class string and the source token from the instruction it replaces, so error
	 * reports still point at the original code.
	 */
	public _addinttoobservervar(int vn_, int value_, Instruction original) {
		super(true, original.agentClassString());
		token(original.token());
		vn = vn_;
		value = value_;
	}

}
