/*
 * A LogoException with a fixed halt message and a haltAll flag chosen by the caller.
 */
package nLogo.command;

public class HaltException
	extends LogoException {
	public final boolean haltAll;

	public HaltException(boolean haltAll_) {
		super("model halted by user");
		haltAll = haltAll_;
	}
}
