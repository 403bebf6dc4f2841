/*
 * Adds a fixed integer to one turtle variable of the current agent in one step, then moves to the
 * next instruction. Integer values stay Integer, Double values stay Double after a validDouble
 * check, and any other type raises ArgumentTypeException.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final strictfp class _addinttoturtlevar
	extends Command {

	/**
	 * Index into the turtle variables.
	 */
	int vn = 0;
	private final int value;

	public final void perform(Context context) throws LogoException {
		Object variable = context.agent.getTurtleVariable(vn);
		if (variable instanceof Integer) {
			// int addition wraps on overflow rather than switching to Double.
			context.agent.setTurtleVariable(vn, Utils.reuseInteger(
					((Integer) variable).intValue() + value));
		} else if (variable instanceof Double) {
			double result = ((Double) variable).doubleValue() + value;
			validDouble(result);
			context.agent.setTurtleVariable(vn, new Double(result));
		} else {
			// No value is written when the type check fails.
			throw new ArgumentTypeException(3, variable);
		}
		context.ip++;
	}

	public final String toString() {
		if (world != null)
			return super.toString() + "(" + world.turtlesOwnNameAt(vn) + ", " + value + ")";
		return super.toString() + "(" + vn + "," + value + ")";
	}

	public final Syntax getSyntax() {
		return new Syntax(new int[] {
		});
	}

	/**
	 * Keeps the replaced instruction's agent class and token for error reporting.
	 */
	public _addinttoturtlevar(int vn_, int value_, Instruction original) {
		super(true, original.agentClassString());
		token(original.token());
		vn = vn_;
		value = value_;
	}

}
