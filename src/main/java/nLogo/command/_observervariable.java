/*
 * Reports observer variable number vn from the running agent, and can build a setter and a
 * reference that carry the same index. toString shows the variable's name from the world when a
 * world is set, and otherwise the bare index.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _observervariable extends Reporter implements iSettable {
    public final _reference makeReference() {
        // The Observer class is looked up by name on first use and cached in the static field, so
        // later calls skip the lookup.
        return new _reference( observerClass != null ? observerClass : ( observerClass = loadClass( "nLogo.agent.Observer" ) ), vn, this );
    }
    public final Command makeSetter() {
        return new _setobservervariable( this );
    }
    public final boolean takesArg() { return false; }
    public final Object report( Context context )
            throws LogoException {
        return context.agent.getObserverVariable( vn );
    }
    public final String toString() {
        return world != null ? super.toString() + "(" + world.observerOwnsNameAt( vn ) + ")"
                : super.toString() + "(" + vn + ")";
    }
    public final Syntax getSyntax() {
        return new Syntax( 2047 );
    }
    /**
     * A missing class is rethrown as NoClassDefFoundError, which is unchecked, so callers need no
     * catch.
     */
    static Class loadClass(String name) {
        try { return Class.forName( name ); }
        catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError( cnfe.getMessage() ); }
    }
    public _observervariable( int vn ) {
        super( "OTP" );
        this.vn = vn;
    }
    public int vn = 0;
    private static Class observerClass;
}
