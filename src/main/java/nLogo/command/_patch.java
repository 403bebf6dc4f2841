/*
 * Reports the patch at two numeric coordinates, and raises a LogoException when either coordinate
 * is fractional or lies beyond the world's screen edge.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _patch extends Reporter {
    public final Object report( Context context )
            throws LogoException {
        double pxcorDouble = arg0.reportDoubleValue( context );
        double pycorDouble = arg1.reportDoubleValue( context );
        int pxcorInt = ( int )pxcorDouble;
        int pycorInt = ( int )pycorDouble;
        // Integrality is checked before range, so 2.5 is reported as "2.5" and not as the
        // truncated 2. With a screen edge of 5, 6.0 passes this test but fails the next one.
        if( pxcorInt != pxcorDouble)
            throw new LogoException( this, "there is no patch with the PXCOR of " + pxcorDouble );
        if( Math.abs( pxcorInt ) > world.screenEdgeX() )
            throw new LogoException( this, "there is no patch with the PXCOR of " + pxcorInt );
        if( pycorInt != pycorDouble)
            throw new LogoException( this, "there is no patch with the PYCOR of " + pycorDouble );
        if( Math.abs( pycorInt ) > world.screenEdgeY() )
            throw new LogoException( this, "there is no patch with the PYCOR of " + pycorInt );
        // Reached only when both coordinates are whole and within [-edge, edge].
        return world.fastGetPatchAt( pxcorInt, pycorInt );
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{}, new int[]{ 3, 3 }, 512, 10 );
    }
    public _patch() { super( "OTP" ); }
}
