/*
 * Reports patch variable number vn of the agent given as its single argument, and builds the
 * matching setter, which writes the same index.
 */
package nLogo.command;

import nLogo.agent.Agent;
import nLogo.nvm.Context;

public final strictfp class _patchvariableof extends Reporter implements iSettable {
    public final Command makeSetter() {
        return new _setpatchvariableof( this );
    }
    public final boolean takesArg() { return true; }
    public final Object report( Context context )
            throws LogoException {
        // Unlike _patchvariable, the agent comes from the argument and not from the running
        // context.
        Agent agent = arg0.reportAgent( context );
        return agent.getPatchVariable( vn );
    }
    public final String toString() {
        return world != null ? super.toString() + "(" + world.patchesOwnNameAt( vn ) + ")"
                : super.toString() + "(" + vn + ")";
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{}, new int[]{ 768 }, 1023, 10 );
    }
    public _patchvariableof( int vn ) {
        super( "OTP" );
        this.vn = vn;
    }
    public int vn = 0;
}
