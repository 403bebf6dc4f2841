/*
 * Evaluates its one argument, stores it in the named breed variable of the running agent, and
 * advances ip. optimize1 rewrites a matching constant increment of the same variable into a single
 * add instruction.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _setbreedvariable extends Command {
    public final void perform( Context context )
            throws LogoException {
        Object o = arg0.report( context );
        context.agent.setBreedVariable( name, o );
        context.ip++;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{ 1023 } );
    }
    public final String toString() { return super.toString() + "(" + name + ")"; }
    /**
     * A rewrite needs three things: arg is a _minusint, _plusint, _minusfloat or _plusfloat; the
     * head of its first subargument is a _breedvariable with this same name; and the constant is
     * the second operand. For example, a _minusint with constint 3 becomes _addinttobreedvar(name,
     * -3, this), which takes no subargs. Minus constants are negated so that they can reuse the
     * add instruction. Returns null when no pattern matches.
     */
    public final Object[] optimize1( Reporter arg, Object[] subargs ) {
        // quick hack to convert setbreedvariables to addinttobreedvars
        if( arg instanceof _minusint &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _breedvariable &&
        ( (_breedvariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).name.equals( name ) ) {
            _minusint m = (_minusint) arg;
            // A constant in the first operand is skipped, because 3 minus the variable is not the
            // variable plus a fixed delta.
            if( !m.intIsFirstArg )
                return new Object[]{ new _addinttobreedvar( name, m.constint * -1, this), new Object[]{ } };
        }
        if( arg instanceof _plusint &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _breedvariable &&
        ( (_breedvariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).name.equals( name ) ) {
            _plusint m = (_plusint) arg;
            if( !m.intIsFirstArg )
                return new Object[]{ new _addinttobreedvar( name, m.constint, this), new Object[]{ } };
        }
        if( arg instanceof _minusfloat  &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _breedvariable &&
        ( (_breedvariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).name.equals( name ) ) {
            _minusfloat m = (_minusfloat) arg;
            if( !m.numIsFirstArg )
                return new Object[]{ new _addfloattobreedvar( name, m.constdouble * -1, this), new Object[]{ } };
        }
        if( arg instanceof _plusfloat  &&
        ( (Object[]) subargs[ 0 ] )[ 0 ] instanceof _breedvariable &&
        ( (_breedvariable) ( (Object[]) subargs[ 0 ] ) [ 0 ] ).name.equals( name ) ) {
            _plusfloat m = (_plusfloat) arg;
            if( !m.numIsFirstArg )
                return new Object[]{ new _addfloattobreedvar( name, m.constdouble, this), new Object[]{ } };
        }
        return null;
    }
    String name;
    public _setbreedvariable( _breedvariable other ) {
        super( true, other.agentClassString() );
        this.name = other.name;
        this.token( other.token() );
    }
}
