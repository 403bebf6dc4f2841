/*
 * Reports a fixed Double given at construction; value() returns the same object without needing a
 * context.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _constfloat
	extends Reporter
	implements iConstant {
	final Double value;

	public final Object value() {
		return value;
	}

	public final Object report(Context context) {
		return value;
	}

	public final Syntax getSyntax() {
		return new Syntax(3);
	}

	public final String toString() {
		return super.toString() + "(" + value + ")";
	}

	public _constfloat(Double value_) {
		super("OTP");
		value = value_;
	}
}
