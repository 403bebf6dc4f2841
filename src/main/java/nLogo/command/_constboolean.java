/*
 * Reports a fixed Boolean given at construction; value() exposes the same object without a
 * context.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _constboolean
	extends Reporter
	implements iConstant {
	public final Boolean value;

	public final Object value() {
		return value;
	}

	public final Object report(Context context) {
		return value;
	}

	public final Syntax getSyntax() {
		return new Syntax(4);
	}

	public final String toString() {
		return super.toString() + "(" + value + ")";
	}

	public _constboolean(Boolean value_) {
		super("OTP");
		value = value_;
	}

}
