/*
 * Reports a fixed LogoList given at construction, returning the same list object on every call.
 */
package nLogo.command;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;

public final strictfp class _constlist
	extends Reporter
	implements iConstant {
	final LogoList value;

	public final Object value() {
		return value;
	}

	public final Object report(Context context) {
		return value;
	}

	public final Syntax getSyntax() {
		return new Syntax(16);
	}

	public final String toString() {
		// Each element is followed by a space inside braces, so a list of 1 and 2 prints as {1 2
		// }.
		StringBuffer s = new StringBuffer("");
		for (int i = 0; i < value.size(); i++)
			s.append(value.elementAt(i).toString() + " ");
		return super.toString() + "{" + new String(s) + "}";
	}

	public _constlist(LogoList value_) {
		super("OTP");
		value = value_;
	}
}
