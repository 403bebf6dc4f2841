package nLogo.command;

import java.util.Vector;

import nLogo.nvm.Context;

/* This class should never be called or compiled directly.
 * instead the compiler should always compile this into a
 * _createcustombreed. */

public final class _createcustomturtles extends Command {
    /**
     * Reaching this means the compiler did not swap the instruction for a _createcustombreed, so
     * it fails loudly.
     */
    public final void perform(Context context){
        throw new RuntimeException("_createcustomturtles.perform() called");
    }
    public final Syntax getSyntax() {
        int right[] = {3,
                       2048} ;
        return new Syntax(right) ;
    }
    public final AssembledInstruction assemble(Vector assembledArgs) {
        // Assembly is handed to a new _createcustombreed built from this instruction.
        return (new _createcustombreed(this)).assemble(assembledArgs);
    }
    public _createcustomturtles(){
        super(true,"O","-T-");
    }
}
