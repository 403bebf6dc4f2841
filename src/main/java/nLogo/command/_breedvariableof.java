/*
 * Reports a breed variable, by name, of a turtle given as its argument, and can produce the
 * matching setter command.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final strictfp class _breedvariableof
	extends Reporter implements iSettable {

	public String name;

	public final Command makeSetter() {
		return new _setbreedvariableof(this);
	}

	public final boolean takesArg() {
		// One argument, the turtle whose variable is read.
		return (true);
	}

	public final Object report(Context context) throws LogoException {
		// An argument that is not a Turtle raises ArgumentTypeException through reportTurtle.
		Turtle turtle = arg0.reportTurtle(context);
		return turtle.getBreedVariable(name);
	}

	public final String toString() {
		return super.toString() + "(" + name + ")";
	}

	public final Syntax getSyntax() {
		// One argument with type code 256, result code 1023, precedence 10; no left-side
		// arguments.
		return new Syntax(new int[] {},
		                  // args
		                  new int[] { 256 },
		                  // ret
		                  1023,
		                  // precedence
		                  10);
	}

	public _breedvariableof(String name_) {
		super("OTP");
		name = name_;
	}
}
