/*
 * Replaces a procedure call with a relative jump: perform adds the fixed offset to the instruction
 * pointer, and the constructor copies the agent classes and token from the _call.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _fastrecurse extends Command {

  public int offset=0;

  public final void perform(Context context) {
    context.ip+=offset;
  }
  public final String toString() { return super.toString()+"("+offset+")"; }

  public final Syntax getSyntax() {
    return new Syntax(new int[] {}) ;
  }

  public _fastrecurse(int offset, _call original) {
    super(false,original.agentClassString());
    this.offset = offset;
    token(original.token());
  }
}
