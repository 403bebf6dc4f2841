/*
 * Error raised while Logo code runs, carrying the Context and Instruction where it arose once they
 * are known.
 */
package nLogo.command;

import nLogo.nvm.Context;

public class LogoException
	extends Exception {

	public Context context = null;
	public Instruction instruction = null;

	/**
	 * Fills context and instruction only while they are still null, so values recorded earlier are
	 * kept as the exception passes outward, then throws this same object again.
	 */
	public void rethrow(Context context_, Instruction instruction_)
		throws LogoException {
		if (context == null)
			context = context_;
		if (instruction == null)
			instruction = instruction_;
		throw this;
	}

	public LogoException(String msg) {
		super(msg);
	}

	public LogoException(Instruction instruction_, String msg) {
		super(msg);
		instruction = instruction_;
	}
}
