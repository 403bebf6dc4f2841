/*
 * Subtracts with one operand fixed as a double constant and the other taken from the single
 * argument reporter; the flag says which side the constant is on, and validDouble checks the
 * result.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _minusfloat extends Reporter {

    final double constdouble ;
    final boolean numIsFirstArg ;

  public final Object report(Context context)
    throws LogoException {
      Number n = arg0.reportNumber(context);
      double result;
      // Example: with constdouble 5.0 and the flag true, an argument of 2 gives 3.0; with the flag
      // false it gives -3.0.
      if (numIsFirstArg)
        result = constdouble - n.doubleValue();
      else
        result = n.doubleValue() - constdouble;
      validDouble(result);
      return new Double(result);
  }

    public final String toString ()  {
	return super.toString()+"("+constdouble+","+numIsFirstArg+")" ;
    }
final public Syntax getSyntax() {
    int left[];
    int right[]= {3};
    int ret=3 ;
    left = new int[] {} ;
    return new Syntax( left, right, ret, 10) ;
  }
    public _minusfloat(double constdouble, boolean numIsFirstArg, Instruction original) {
      super(original.agentClassString()) ;
      token(original.token());
      this.constdouble = constdouble ;
      this.numIsFirstArg = numIsFirstArg;
    }
}
