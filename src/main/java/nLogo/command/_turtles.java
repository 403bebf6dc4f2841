/*
 * Reports the world's set of all turtles; it takes no arguments.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _turtles extends Reporter{

  public final Object report(Context context) throws LogoException{
    return world.turtles();
  }

  public final Syntax getSyntax(){
    return new Syntax(32);
  }

  public _turtles(){
    super("OTP");
  }

}
