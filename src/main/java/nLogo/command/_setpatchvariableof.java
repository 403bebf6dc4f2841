/*
 * Evaluates an agent first and then a value, writes the value to patch variable vn of that agent,
 * and advances ip. The index, token and agent class string all come from the _patchvariableof this
 * command was built from.
 */
package nLogo.command;

import nLogo.agent.Agent;
import nLogo.nvm.Context;

public final strictfp class _setpatchvariableof extends Command {
    public final void perform( Context context )
            throws LogoException {
        Agent agent = arg0.reportAgent( context );
        Object o = arg1.report( context );
        agent.setPatchVariable( vn, o );
        context.ip++;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{ 768, 1023 } );
    }
    public final String toString() {
        return world != null ? super.toString() + "(" + world.patchesOwnNameAt( vn ) + ")"
                : super.toString() + "(" + vn + ")";
    }
    int vn = 0;
    public _setpatchvariableof( _patchvariableof other ) {
        super( true, other.agentClassString() );
        this.token( other.token() );
        this.vn = other.vn;
    }
}
