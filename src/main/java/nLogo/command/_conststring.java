/*
 * Reports a fixed String given at construction; value() returns the same object without a context.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _conststring
	extends Reporter
	implements iConstant {
	final String value;

	public final Object value() {
		return value;
	}

	public final Object report(Context context) {
		return value;
	}

	public final Syntax getSyntax() {
		return new Syntax(8);
	}

	public final String toString() {
		return super.toString() + "(" + value + ")";
	}

	public _conststring(String value_) {
		super("OTP");
		value = value_;
	}
}
