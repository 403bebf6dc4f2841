package nLogo.command;

import nLogo.nvm.Context;

/**
 * Ends one pass of a forever button's code: once the button's job has been told to stop, the
 * agent is done; otherwise it goes on to the self-call that starts the next pass.
 */
public final strictfp class _foreverbuttonend extends Command {
    public final void perform( Context context ) {
        if( context.job.stopping )
            context.finished = true;
        else
            context.ip++;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{} );
    }
    public _foreverbuttonend() { super( false, "OTP" ); }
}
