/*
 * Reports the agentset that the world holds for breedName, fetching it again on every call; it
 * takes no arguments.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _breed
	extends Reporter {

	String breedName;

	public final Object report(Context context) {
		return world.getBreed(breedName);
	}

	// Syntax
	public final Syntax getSyntax() {
		return new Syntax(32);
	}

	public final String toString() {
		return super.toString() + "(" + breedName + ")";
	}

	public _breed(String breedName_) {
		super("OTP");
		breedName = breedName_;
	}
}
