/*
 * Reports patch variable number vn for the running agent, and builds its setter and its reference,
 * both keyed on the same index. toString takes the variable's name from the world when one is
 * present.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _patchvariable extends Reporter implements iReferencable, iSettable {
    public final _reference makeReference() {
        // The Patch class is resolved by name on first use and kept in the static field.
        return new _reference( patchClass != null ? patchClass : ( patchClass = loadClass( "nLogo.agent.Patch" ) ), vn, this );
    }
    public final Command makeSetter() {
        return new _setpatchvariable( this );
    }
    public final boolean takesArg() { return false; }
    public final Object report( Context context )
            throws LogoException {
        return context.agent.getPatchVariable( vn );
    }
    public final String toString() {
        return world != null ? super.toString() + "(" + world.patchesOwnNameAt( vn ) + ")"
                : super.toString() + "(" + vn + ")";
    }
    public final Syntax getSyntax() {
        return new Syntax( 2047 );
    }
    static Class loadClass(String name) {
        try { return Class.forName( name ); }
        catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError( cnfe.getMessage() ); }
    }
    public _patchvariable( int vn ) {
        super( "TP" );
        this.vn = vn;
    }
    public int vn = 0;
    private static Class patchClass;
}
