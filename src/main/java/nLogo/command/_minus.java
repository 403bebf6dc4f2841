/*
 * Evaluates both inputs as numbers and subtracts the right one from the left. The compiler's
 * optimize2 hook can replace the node with a one-input form when either side is a constant.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

/**
 * Infix -: subtracts two numbers; two Integers give an Integer.
 */
public final strictfp class _minus extends Reporter {
    public final Object report( Context context )
            throws LogoException {
        Number n0 = arg0.reportNumber( context );
        Number n1 = arg1.reportNumber( context );
        if( n0 instanceof Integer && n1 instanceof Integer ) {
            // Subtracting two ints in long arithmetic cannot overflow, and the cast check keeps an
            // Integer only when the difference fits; Integer.MIN_VALUE - 1 comes back as a Double.
            long difference = n0.longValue() - n1.longValue();
            if( difference == (int) difference )
                return Utils.reuseInteger( (int) difference );
            return new Double( difference );
        }
        // A Double on either side makes the result a Double.
        double result = n0.doubleValue() - n1.doubleValue();
        validDouble( result );
        return new Double( result );
    }
    /**
     * With a constant number on either side, becomes _minusint or _minusfloat with the other side
     * as its one argument.
     */
    public final Object[] optimize2( Reporter r0, Object[] a0, Reporter r1, Object[] a1 ) {
        // The right side is tested first, so when both sides are constants the left one stays as
        // the argument. The flag passed is true only when the constant was the left operand, which
        // matters because subtraction is not symmetric.
        if( r1 instanceof _constinteger )
            return new Object[]{ new _minusint( ( (_constinteger) r1 ).value.intValue(), false, this ), new Object[]{ new Object[]{ r0, a0 } } };
        if( r1 instanceof _constfloat )
            return new Object[]{ new _minusfloat( ( (_constfloat) r1 ).value.doubleValue(), false, this ), new Object[]{ new Object[]{ r0, a0 } } };
        if( r0 instanceof _constinteger )
            return new Object[]{ new _minusint( ( (_constinteger) r0 ).value.intValue(), true, this ), new Object[]{ new Object[]{ r1, a1 } } };
        if( r0 instanceof _constfloat )
            return new Object[]{ new _minusfloat( ( (_constfloat) r0 ).value.doubleValue(), true, this ), new Object[]{ new Object[]{ r1, a1 } } };
        // null leaves the node unchanged.
        return null;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{ 3 }, new int[]{ 3 }, 3, 7 );
    }
    public _minus() { super( "OTP" ); }
}
