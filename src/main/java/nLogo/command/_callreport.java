/*
 * Calls a user reporter procedure and returns its result. It fills a ReporterActivationRecord the
 * same way a command call does, then runs the body through the context. A null result is treated
 * as a failure to report.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.nvm.ReporterActivationRecord;
import nLogo.util.Utils;

public final strictfp class _callreport
	extends Reporter {
	public Procedure procedure = null;

	public final Object report(Context context) throws LogoException {
		// The current ip is stored as is, not ip + 1, since control comes back through
		// callReporterProcedure instead of by a jump.
		ReporterActivationRecord rec = new ReporterActivationRecord(procedure, context.activationRecord, context.ip);
		for (int i = 0; i < procedure.args.size(); i++) {
			// Given 4 slots with 2 locals, only args[0] and args[1] are evaluated; slots 2 and 3
			// start at ZERO_DOUBLE.
			if (i < procedure.args.size() - procedure.localsCount)
				rec.args[i] = args[i].report(context);
			else
				rec.args[i] = Utils.ZERO_DOUBLE;
		}
		// Runs the procedure body from its address and returns whatever it reported.
		Object result = context.callReporterProcedure(rec, procedure.address);
		// The error names the procedure and points at this instruction.
		if (result == null)
			throw new LogoException(this, "the " + procedure.name + " procedure failed to report a result");
		return result;
	}

	public final Syntax getSyntax() {
		return procedure.getSyntax();

	}

	public final String toString() {
		return super.toString() + "(" + procedure.name + ":" + procedure.address + ")";
	}

	public _callreport(Procedure procedure_) {
		super("OTP");
		procedure = procedure_;
	}

}
