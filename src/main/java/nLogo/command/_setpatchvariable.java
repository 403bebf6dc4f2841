/*
 * Writes its evaluated argument to patch variable vn of the running agent and advances ip.
 * optimize1 folds an add or subtract of a constant on the same variable into a single add
 * instruction.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _setpatchvariable extends Command {
    public final void perform( Context context )
            throws LogoException {
        Object o = arg0.report( context );
        context.agent.setPatchVariable( vn, o );
        context.ip++;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{ 1023 } );
    }
    public final String toString() {
        return world != null ? super.toString() + "(" + world.patchesOwnNameAt( vn ) + ")"
                : super.toString() + "(" + vn + ")";
    }
    /**
     * Each branch requires arg to be one of the four constant-arithmetic reporters, the head of
     * its first subargument to be a _patchvariable with the same vn, and the constant to be on the
     * right. For example, a _plusint with constint 2 becomes _addinttopatchvar(vn, 2, this), and a
     * _minusint with 2 becomes the same with -2. The new instruction takes no subargs. Returns
     * null when nothing matches.
     */
    public final Object[] optimize1( Reporter arg, Object[] subargs ) {
        // quick hack to convert setpatchvariables to addinttopatchvars
        if( arg instanceof _minusint &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _patchvariable &&
        ( (_patchvariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).vn == vn ) {
            _minusint m = (_minusint) arg;
            // Negating the constant lets subtraction reuse the add instruction.
            if( !m.intIsFirstArg )
                return new Object[]{ new _addinttopatchvar( vn, m.constint * -1, this), new Object[]{ } };
        }
        if( arg instanceof _plusint &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _patchvariable &&
        ( (_patchvariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).vn == vn ) {
            _plusint m = (_plusint) arg;
            if( !m.intIsFirstArg )
                return new Object[]{ new _addinttopatchvar( vn, m.constint, this), new Object[]{ } };
        }
        if( arg instanceof _minusfloat  &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _patchvariable &&
        ( (_patchvariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).vn == vn ) {
            _minusfloat m = (_minusfloat) arg;
            if( !m.numIsFirstArg )
                return new Object[]{ new _addfloattopatchvar( vn, m.constdouble * -1, this), new Object[]{ } };
        }
        if( arg instanceof _plusfloat  &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _patchvariable &&
        ( (_patchvariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).vn == vn ) {
            _plusfloat m = (_plusfloat) arg;
            if( !m.numIsFirstArg )
                return new Object[]{ new _addfloattopatchvar( vn, m.constdouble, this), new Object[]{ } };
        }
        return null;
    }
    int vn = 0;
    public _setpatchvariable( _patchvariable other ) {
        super( true, other.agentClassString() );
        this.token( other.token() );
        this.vn = other.vn;
    }
}
