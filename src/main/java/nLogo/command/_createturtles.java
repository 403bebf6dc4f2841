package nLogo.command;

import java.util.Vector;

import nLogo.nvm.Context;

/* This class should never be called or compiled directly.
 * instead the compiler should always compile this into a
 * _createbreed. */

public final class _createturtles extends Command {
    /**
     * Reaching this means the compiler did not swap the instruction for a _createbreed.
     */
    public final void perform(Context context){
        throw new RuntimeException("_createturtles.perform() called");
    }

    public final Syntax getSyntax() {
        int right[] = {3} ;
        return new Syntax(right) ;
    }
    public final AssembledInstruction assemble(Vector assembledArgs) {
        // Assembly is delegated to a new _createbreed built from this instruction.
        return (new _createbreed(this)).assemble(assembledArgs);
    }
    public _createturtles(){
        super(true,"O");
    }
}
