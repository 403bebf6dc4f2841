package nLogo.command;

import nLogo.nvm.Context;

/**
 * Adds a constant to a patch variable in one instruction; the optimizer makes it from
 * "set v v + k" where k has a decimal point.
 */
public final strictfp class _addfloattopatchvar
	extends Command {

	int vn = 0;
	private final double value;

	public final void perform(Context context) throws LogoException {
		Object variable = context.agent.getPatchVariable(vn);
		if (variable instanceof Number) {
			double result = ((Number) variable).doubleValue() + value;
			validDouble(result);
			context.agent.setPatchVariable(vn, new Double(result));
		} else {
			throw new ArgumentTypeException(3, variable);
		}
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

	public _addfloattopatchvar(int vn_, double value_, Instruction original) {
		super(true, original.agentClassString());
		token(original.token());
		vn = vn_;
		value = value_;
	}

}
