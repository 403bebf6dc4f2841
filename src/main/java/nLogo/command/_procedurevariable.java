/*
 * Reads slot vn of the args array in the current activation record, so it sees the value bound in
 * the procedure call now running. Its setter writes the same slot.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _procedurevariable extends Reporter implements iSettable {
    public final Command makeSetter() { return new _setprocedurevariable( this ); }
    public final boolean takesArg() { return false; }
    public final Object report( Context context )
            throws LogoException {
        return context.activationRecord.args[ vn ];
    }
    public final Syntax getSyntax() {
        return new Syntax( 1023 );
    }
    /**
     * vn indexes activationRecord.args; name is used only by toString.
     */
    final int vn;
    final String name;
    public final String toString() { return super.toString() + "(" + name + ")"; }
    public _procedurevariable( int vn, String name ) {
        super( "OTP" );
        this.vn = vn;
        this.name = name;
    }
}
