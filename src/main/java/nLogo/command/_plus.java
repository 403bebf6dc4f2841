/*
 * Evaluates both inputs as plain objects and picks the operation from their run-time types, in
 * this order: two Integers, two numbers, a string on either side, two lists. Anything else is an
 * error. optimize2 lets the compiler swap in a one-input form when a side is a constant number.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.nvm.Context;
import nLogo.util.Utils;

/**
 * Infix +: adds two numbers (two Integers give an Integer), joins two lists, or joins the text of
 * its inputs when either is a string.
 */
public final strictfp class _plus extends Reporter {
    public final Object report( Context context )
            throws LogoException {
        Object o0 = arg0.report( context );
        Object o1 = arg1.report( context );
        // The sum is taken in long so two ints cannot overflow; 2147483647 + 1 gives 2147483648,
        // which fails the int check and comes back as a Double.
        if( o0 instanceof Integer && o1 instanceof Integer ) {
            long sum = ( (Integer) o0 ).longValue() + ( (Integer) o1 ).longValue();
            if( sum == (int) sum )
                return Utils.reuseInteger( (int) sum );
            return new Double( sum );
        }
        // Mixed Integer and Double, or two Doubles, are added as doubles.
        if( o0 instanceof Number && o1 instanceof Number ) {
            double result = ( (Number) o0 ).doubleValue() + ( (Number) o1 ).doubleValue();
            validDouble( result );
            return new Double( result );
        }
        // Strings are checked before lists, so "a" + [1 2] joins the text of both sides as
        // Dump.logoObject renders them.
        if( o0 instanceof String || o1 instanceof String )
            return Dump.logoObject( o0 ) + Dump.logoObject( o1 );
        if( o0 instanceof LogoList && o1 instanceof LogoList ) {
            // The new list is sized for both inputs and filled left side first.
            LogoList result = new LogoList( ( (LogoList) o0 ).size() + ( (LogoList) o1 ).size() );
            result.addAll( (LogoList) o0 );
            result.addAll( (LogoList) o1 );
            return result;
        }
        // Reached for pairs such as a number with a list, or two booleans; the message names both
        // types.
        throw new LogoException( this, "the + operator can only be used on two numbers, or two lists, or at least one string, but not on " + Syntax.aTypeName( o0 ) + " and " + Syntax.aTypeName( o1 ) );
    }
    /**
     * With a constant number on either side, becomes _plusint or _plusfloat with the other side as
     * its one argument.
     */
    public final Object[] optimize2( Reporter r0, Object[] a0, Reporter r1, Object[] a1 ) {
        // The constant on the right is tried first; the flag passed is true only when the constant
        // was the left operand.
        if( r1 instanceof _constinteger )
            return new Object[]{ new _plusint( ( (_constinteger) r1 ).value.intValue(), false, this ), new Object[]{ new Object[]{ r0, a0 } } };
        if( r1 instanceof _constfloat )
            return new Object[]{ new _plusfloat( ( (_constfloat) r1 ).value.doubleValue(), false, this ), new Object[]{ new Object[]{ r0, a0 } } };
        if( r0 instanceof _constinteger )
            return new Object[]{ new _plusint( ( (_constinteger) r0 ).value.intValue(), true, this ), new Object[]{ new Object[]{ r1, a1 } } };
        if( r0 instanceof _constfloat )
            return new Object[]{ new _plusfloat( ( (_constfloat) r0 ).value.doubleValue(), true, this ), new Object[]{ new Object[]{ r1, a1 } } };
        return null;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{ 27 }, new int[]{ 27 }, 27, 7 );
    }
    public _plus() { super( "OTP" ); }
}
