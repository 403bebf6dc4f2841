/*
 * Reports the turtle whose id is the numeric argument, or Nobody.nobody when the world has no
 * turtle with that id.
 */
package nLogo.command;

import nLogo.agent.Nobody;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _turtle extends Reporter{

  public final Object report(Context context) throws LogoException{
    double idDouble = arg0.reportDoubleValue(context);
    int id = (int)idDouble;
    // A fractional id such as 2.5 casts to 2, which differs from 2.5, so it raises an error.
    if (id != idDouble)
      throw new LogoException(this, "" + idDouble + " is not an integer");
    Turtle turtle = world.getTurtle(id);
    if (turtle != null)
      return turtle;
    return Nobody.nobody;
  }

  public final Syntax getSyntax(){
    int []left={};
    int []right={3};
    int ret=384;
    return new Syntax(left,right,ret,10);
  }

  public _turtle(){
    super("OTP");
  }

}
