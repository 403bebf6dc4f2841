/*
 * Evaluates its input, stores it in the current reporter activation record, jumps to that record's
 * return address and pops to the parent record.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.nvm.ReporterActivationRecord;

/**
 * Ends a reporter procedure with its result and returns to the caller.
 */
public final strictfp class _report extends Command {
    public final void perform( Context context )
            throws LogoException {
        Object result = arg0.report( context );
        // The current record must be a reporter's; the cast fails otherwise.
        ReporterActivationRecord rec = ( ReporterActivationRecord )context.activationRecord;
        rec.result = result;
        // The instruction pointer is set, not incremented, so the caller resumes at its return
        // address.
        context.ip = rec.returnAddress;
        context.activationRecord = rec.parent;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{ 1023 } );
    }
    public _report() { super( false, "OTP" ); }
}
