/*
 * Reports the world's full set of patches; it takes no arguments and only asks the world.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _patches extends Reporter {
    public final Object report( Context context )
            throws LogoException {
        return world.patches();
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{}, new int[]{}, 64, 10 );
    }
    public _patches() { super( "OTP" ); }
}
