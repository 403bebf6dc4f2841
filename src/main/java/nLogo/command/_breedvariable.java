/*
 * Reads a breed variable of the current agent by name and reports its value; it can also produce
 * the matching setter.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _breedvariable
	extends Reporter
	implements iSettable {

	public String name;

	/**
	 * The setter is built from this reporter, so it targets the same variable name.
	 */
	public final Command makeSetter() {
		return new _setbreedvariable(this);
	}

	/**
	 * No argument is needed because the value is read from the current agent.
	 */
	public final boolean takesArg() {
		return (false);
	}

	public final Object report(Context context) throws LogoException {
		return context.agent.getBreedVariable(name);
	}

	public final String toString() {
		return super.toString() + "(" + name + ")";
	}

	public final Syntax getSyntax() {
		return new Syntax(2047);
	}

	public _breedvariable(String name_) {
		super("T");
		name = name_;
	}
}
