/*
 * Adds a fixed int to a single evaluated operand, and keeps an Integer result when the operand is
 * an Integer. Other numbers use double arithmetic and a validDouble check. Strings are joined with
 * the constant on the side set by intIsFirstArg, and any other type raises a LogoException.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final strictfp class _plusint extends Reporter {
    public final Object report( Context context )
    throws LogoException {
        Object o1 = arg0.report( context );
        // Integer operands stay in int arithmetic and get their box from Utils.reuseInteger; for
        // example, 4 plus a constint of 3 gives 7 as an Integer.
        if(o1 instanceof Integer) {
            return Utils.reuseInteger(((Integer)o1).intValue() + constint);
        } else if( o1 instanceof Number ) {
            // A Double of 2.5 with a constint of 3 gives the Double 5.5.
            double doValue = ( ( Number )o1 ).doubleValue() + constint;
            validDouble(doValue);
            return new Double( doValue);
        }
        else if( o1 instanceof String ) {
            if( intIsFirstArg )
                return new StringBuffer().append( constint ).append( Dump.logoObject( o1 ) ).toString();
            else
                return new StringBuffer().append( Dump.logoObject( o1 ) ).append( constint ).toString();
        }
        else
            throw new LogoException( this, "the + operator can only be used on two numbers, or two lists, or at least one string, but not on " + Syntax.aTypeName( o1 ) + " and an integer" );
    }
    public final String toString() { return super.toString() + "(" + constint + "," + intIsFirstArg + ")"; }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{}, new int[]{ 11 }, 3, 10 );
    }
    final int constint;
    final boolean intIsFirstArg;
    public _plusint( int constint, boolean intIsFirstArg, Instruction other ) {
        super( other.agentClassString() ); this.token( other.token() );
        this.constint = constint;
        this.intIsFirstArg = intIsFirstArg;
    }
}
