/*
 * Adds a fixed double to a single evaluated operand. The constructor copies the token and the
 * agent class string from the instruction this one replaces. A number gives a checked Double sum,
 * a string is joined with the constant on the side set by numIsFirstArg, and any other type raises
 * a LogoException.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.nvm.Context;

public final strictfp class _plusfloat extends Reporter {
    public final Object report( Context context )
            throws LogoException {
        Object o1 = arg0.report( context );
        if( o1 instanceof Number ) {
            double doValue = ( ( Number )o1 ).doubleValue() + constdouble;
            // The sum goes through validDouble before it is boxed and returned.
            validDouble(doValue);
            return new Double( doValue);
        }
        if( o1 instanceof String ) {
            // With constdouble 1.5 and numIsFirstArg true, the operand "a" gives 1.5 followed by
            // Dump's text for "a"; with false the order is reversed.
            if( numIsFirstArg )
                return new StringBuffer().append( constdouble ).append( Dump.logoObject( o1 ) ).toString();
            else
                return new StringBuffer().append( Dump.logoObject( o1 ) ).append( constdouble ).toString();
        }
        throw new LogoException( this, "the + operator can only be used on two numbers, or two lists, or at least one string, but not on " + Syntax.aTypeName( o1 ) + " and a number" );
    }
    public final String toString() { return super.toString() + "(" + constdouble + "," + numIsFirstArg + ")"; }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{}, new int[]{ 11 }, 3, 10 );
    }
    final double constdouble;
    final boolean numIsFirstArg;
    public _plusfloat( double constdouble, boolean numIsFirstArg, Instruction other ) {
        super( other.agentClassString() ); this.token( other.token() );
        this.constdouble = constdouble;
        this.numIsFirstArg = numIsFirstArg;
    }
}
