/*
 * Has the engine clear its output, then steps to the next instruction; it takes no inputs.
 */
package nLogo.command;

import nLogo.nvm.Context;

/**
 * Empties the command center's output.
 */
public final strictfp class _clearoutput extends Command {
    public final void perform( Context context ) {
        nle.clearOutput();
        context.ip++;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{} );
    }
    public _clearoutput() { super( false, "OTP" ); }
}
