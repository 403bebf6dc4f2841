package nLogo.command;

import nLogo.nvm.Context;

/**
 * Adds a constant to a breed variable in one instruction; the optimizer makes it from
 * "set v v + k" where k has a decimal point.
 */
public final strictfp class _addfloattobreedvar
	extends Command {

	String name;
	private final double value;

	public final void perform(Context context) throws LogoException {
		Object variable = context.agent.getBreedVariable(name);
		if (variable instanceof Number) {
			double result = ((Number) variable).doubleValue() + value;
			validDouble(result);
			context.agent.setBreedVariable(name, new Double(result));
		} else {
			throw new ArgumentTypeException(3, variable);
		}
		context.ip++;
	}

	public final String toString() {
		return super.toString() + "(" + name + ", " + value + ")";
	}

	public final Syntax getSyntax() {
		return new Syntax(new int[] {
		});
	}

	public _addfloattobreedvar(String name_, double value_, Instruction original) {
		super(true, original.agentClassString());
		token(original.token());
		name = name_;
		value = value_;
	}

}
