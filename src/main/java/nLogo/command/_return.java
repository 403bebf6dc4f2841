/*
 * Ends a procedure call. It rejects falling off the end of a reporter procedure, then jumps to the
 * caller's return address and pops the activation record.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _return extends Command {
    public final void perform( Context context )
    throws LogoException  {
      if( context.activationRecord.procedure != null &&
          context.activationRecord.procedure.type == Procedure.REPORTER )
        throw new LogoException( this, "reached end of reporter procedure without REPORT being called" );
        // returnAddress must be read before the record is replaced below, because it belongs to
        // the record being popped.
        context.ip = context.activationRecord.returnAddress;
	context.stopping = context.job.stopping;
        // pop the old activation record ("Danger Will Robinson")
        context.activationRecord = context.activationRecord.parent;
    }
    public final String displayName() { return "END"; }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{} );
    }
    public _return() { super( false, "OTP" ); }
}
