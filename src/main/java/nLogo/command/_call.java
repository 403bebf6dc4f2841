/*
 * Calls a user command procedure. It builds an activation record that links to the caller's
 * record, fills its argument slots, installs it as the current record and jumps to the procedure's
 * address.
 */
package nLogo.command;

import nLogo.nvm.ActivationRecord;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final strictfp class _call
	extends Command {
	public Procedure procedure = null;

	public final void perform(Context context) throws LogoException {
		// The return address is the instruction after this call.
		ActivationRecord rec = new ActivationRecord(procedure, context.activationRecord, context.ip + 1);
		// The last localsCount slots are local variables and start at ZERO_DOUBLE; the rest come
		// from the call's arguments. For example, with 3 slots and 1 local, args[0] and args[1]
		// are evaluated and slot 2 gets zero.
		for (int i = 0; i < procedure.args.size(); i++) {
			if( i < procedure.args.size() - procedure.localsCount )
				rec.args[i] = args[i].report(context);
			else
				rec.args[i] = Utils.ZERO_DOUBLE;
		}
		// The ip is set directly instead of incremented; returning to ip + 1 is left to the saved
		// record.
		context.activationRecord = rec;
		context.ip = procedure.address;
	}

	public final Syntax getSyntax() {
		return procedure.getSyntax();
	}

	public final String toString() {
		return super.toString() + "(" + procedure.name + ":" + procedure.address + ")";
	}

	public _call(Procedure procedure_) {
		super(false, "OTP");
		procedure = procedure_;
	}
}
