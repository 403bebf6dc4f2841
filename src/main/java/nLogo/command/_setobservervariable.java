/*
 * Evaluates its argument, stores it in observer variable vn through the running agent, and
 * advances ip. optimize1 folds a matching constant increment or decrement of the same variable
 * into a single add instruction.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _setobservervariable extends Command {
    public final void perform( Context context )
            throws LogoException {
        Object o = arg0.report( context );
        context.agent.setObserverVariable( vn, o );
        context.ip++;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{ 1023 } );
    }
    public final String toString() {
        return world != null ? super.toString() + "(" + world.observerOwnsNameAt( vn ) + ")"
                : super.toString() + "(" + vn + ")";
    }
    /**
     * Matching is by index vn, not by name. arg must be a _minusint, _plusint, _minusfloat or
     * _plusfloat whose first subargument's head is an _observervariable with an equal vn, and the
     * constant must be the right-hand operand. A _plusfloat with constdouble 0.5 becomes
     * _addfloattoobservervar(vn, 0.5, this), and a _minusfloat with 0.5 becomes the same with
     * -0.5. Returns null otherwise.
     */
    public final Object[] optimize1( Reporter arg, Object[] subargs ) {
        // quick hack to convert setobservervariables to addinttoobservervars
        if( arg instanceof _minusint &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _observervariable &&
        ( (_observervariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).vn == vn ) {
            _minusint m = (_minusint) arg;
            // Skipped when the constant is on the left, because 5 minus x is not x shifted by a
            // constant.
            if( !m.intIsFirstArg )
                return new Object[]{ new _addinttoobservervar( vn, m.constint * -1, this), new Object[]{ } };
        }
        if( arg instanceof _plusint &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _observervariable &&
        ( (_observervariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).vn == vn ) {
            _plusint m = (_plusint) arg;
            if( !m.intIsFirstArg )
                return new Object[]{ new _addinttoobservervar( vn, m.constint, this), new Object[]{ } };
        }
        if( arg instanceof _minusfloat  &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _observervariable &&
        ( (_observervariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).vn == vn ) {
            _minusfloat m = (_minusfloat) arg;
            if( !m.numIsFirstArg )
                return new Object[]{ new _addfloattoobservervar( vn, m.constdouble * -1, this), new Object[]{ } };
        }
        if( arg instanceof _plusfloat  &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _observervariable &&
        ( (_observervariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).vn == vn ) {
            _plusfloat m = (_plusfloat) arg;
            if( !m.numIsFirstArg )
                return new Object[]{ new _addfloattoobservervar( vn, m.constdouble, this), new Object[]{ } };
        }
        return null;
    }
    int vn = 0;
    public _setobservervariable( _observervariable other ) {
        super( true, other.agentClassString() );
        this.vn = other.vn;
        this.token( other.token() );
    }
}
