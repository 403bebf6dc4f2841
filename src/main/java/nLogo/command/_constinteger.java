/*
 * Reports a fixed Integer given at construction; value() exposes it for callers that have no
 * context.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _constinteger
	extends Reporter
	implements iConstant {
	public final Integer value;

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

	public _constinteger(Integer value_) {
		super("OTP");
		value = value_;
	}
}
