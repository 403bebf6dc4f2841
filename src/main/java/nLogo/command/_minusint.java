/*
 * Subtracts with one operand fixed as an int constant and the other taken from the single argument
 * reporter, and the flag says which side the constant is on.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _minusint extends Reporter {

    final int constint ;
    final boolean intIsFirstArg ;

  public final Object report(Context context)
    throws LogoException {
      Number n = arg0.reportNumber(context);
      // Integer arguments stay in int arithmetic and come back through Utils.reuseInteger, e.g.
      // constint 10 with the flag true and argument 3 gives 7.
      if( n instanceof Integer ) {
        if( intIsFirstArg )
          return Utils.reuseInteger(constint - n.intValue()) ;
        else
          return Utils.reuseInteger(n.intValue() - constint) ;
      } else {
        // Any other Number is widened to double; constint 10 with the flag false and argument 2.5
        // gives -7.5, which validDouble then checks.
        double result;
        if (intIsFirstArg)
          result = constint - n.doubleValue();
        else
          result = n.doubleValue() - constint;
        validDouble(result);
        return new Double(result);
      }
  }

    public final String toString ()  {
	return super.toString()+"("+constint+","+intIsFirstArg+")" ;
    }
final public Syntax getSyntax() {
    int left[];
    int right[]= {3};
    int ret=3 ;
    left = new int[] {} ;
    return new Syntax( left, right, ret, 10) ;
  }
    public _minusint(int constint, boolean intIsFirstArg, Instruction original) {
      super(original.agentClassString()) ;
      token(original.token());
      this.constint = constint ;
      this.intIsFirstArg = intIsFirstArg;
    }
}
