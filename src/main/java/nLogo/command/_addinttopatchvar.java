/*
 * Works on the current agent's patch variable at index vn. An Integer stays an Integer, a Double
 * becomes a new Double that validDouble checks, and any other type raises ArgumentTypeException.
 * The instruction pointer then moves forward by one.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

// Adds a constant integer to a patch variable in a single instruction.
public final strictfp class _addinttopatchvar
	extends Command {

	int vn = 0;
	private final int value;

	public final void perform(Context context) throws LogoException {
		Object variable = context.agent.getPatchVariable(vn);
		if (variable instanceof Integer) {
			// Integer addition wraps on overflow; for example, Integer.MAX_VALUE plus 1 stores
			// Integer.MIN_VALUE.
			context.agent.setPatchVariable(vn, Utils.reuseInteger(
					((Integer) variable).intValue() + value));
		} else if (variable instanceof Double) {
			double result = ((Double) variable).doubleValue() + value;
			// The sum is checked before it can replace the stored value.
			validDouble(result);
			context.agent.setPatchVariable(vn, new Double(result));
		} else {
			throw new ArgumentTypeException(3, variable);
		}
		// Execution only reaches this step when the update succeeded.
		context.ip++;
	}

	public final String toString() {
		if (world != null)
			return super.toString() + "(" + world.patchesOwnNameAt(vn) + ", " + value + ")";
		return super.toString() + "(" + vn + "," + value + ")";
	}

	public final Syntax getSyntax() {
		return new Syntax(new int[] {
		});
	}

	/**
	 * Copies the agent class and token of the instruction it stands in for.
	 */
	public _addinttopatchvar(int vn_, int value_, Instruction original) {
		super(true, original.agentClassString());
		token(original.token());
		vn = vn_;
		value = value_;
	}

}
