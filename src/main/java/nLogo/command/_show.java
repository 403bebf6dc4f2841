package nLogo.command;

import nLogo.nvm.Context;

/**
 * Prints a value in the command center, captioned with the agent that shows it.
 */
public final strictfp class _show extends Command {
    public final void perform( Context context )
            throws LogoException {
        nle.outputObject( arg0.report( context ), context.agent, true );
        context.ip++;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{ 1023 } );
    }
    public _show() { super( false, "OTP" ); }
}
