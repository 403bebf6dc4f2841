/*
 * Coordinates are fixed when the instruction is built; each run looks that patch up with
 * fastGetPatchAt, flags it through world.markPatchDirty and steps the instruction pointer.
 */
package nLogo.command;

import nLogo.nvm.Context;

// marks the patch at (x, y) as dirty

public final class _markpatchdirty extends Command {

    int x, y;

    public final void perform(Context context){
        world.markPatchDirty(world.fastGetPatchAt(x, y));
        context.ip++;
    }
    public final String toString() { return super.toString()+"("+x+","+y+")"; }
   public final Syntax getSyntax() { return new Syntax(new int[] {}) ; }
    public _markpatchdirty(int x, int y) {
	super(false,"OTP");
	this.x=x;
	this.y=y;
    }
}
