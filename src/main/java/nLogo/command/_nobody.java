/*
 * Constant reporter that yields the shared Nobody.nobody object both when evaluated at run time
 * and when asked for its constant value.
 */
package nLogo.command;

import nLogo.agent.Nobody;
import nLogo.nvm.Context;

public final class _nobody extends Reporter implements iConstant {

  public final Object value(){
      return Nobody.nobody ;
  }

  public final Object report(Context context) throws LogoException {
      return Nobody.nobody ;
  }
  public final Syntax getSyntax() {
    return new Syntax(128) ;
  }
  public _nobody() {
    super("OTP");
  }
}
