/*
 * Stops the running code by setting the context's finished flag, without advancing the instruction
 * pointer.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _done extends Command {

  public final void perform(Context context){
   context.finished=true;
  }

  public final Syntax getSyntax() {
    int right[] = {} ;
    return new Syntax(right) ;
  }
  public _done() {
    super(false,"OTP") ;
  }
}
