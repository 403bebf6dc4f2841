/*
 * An instruction that declares two arguments but throws a RuntimeException from both perform and
 * assemble, so it cannot be run or assembled as it stands.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.nvm.Context;

public final class _setvariable extends Command{

  public final void perform(Context context) throws LogoException{
    throw new RuntimeException("_setvariable.perform() called");
  }

  public final Syntax getSyntax(){
    int []right={1023,1023};
    return new Syntax(right);
  }

  public final AssembledInstruction assemble(Vector assembledArgs){
    throw new RuntimeException("_setvariable.assemble() called");
  }

  public _setvariable(){
    super(true,"OTP");
  }

}
