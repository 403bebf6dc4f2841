/*
 * Reads turtle variable vn from the agent running the code, and as an iSettable supplies
 * _setturtlevariable to assign it. takesArg returns false because no turtle is passed in; the
 * target is the context's agent.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _turtlevariable extends Reporter
        implements iSettable {
    public int vn = 0;

    public final Command makeSetter() {
        return new _setturtlevariable(this);
    }

    public final boolean takesArg() {
        return false;
    }


    public final Object report(Context context) throws LogoException {
        return context.agent.getTurtleVariable(vn);
    }

    public final String toString() {
        if (world != null)
            return super.toString() +
                    "(" + world.turtlesOwnNameAt(vn) + ")";
        else
            return super.toString() +
                    "(" + vn + ")";
    }

    public final Syntax getSyntax() {
        return new Syntax(2047);
    }

    public _turtlevariable(int vn) {
        super("T");
        this.vn = vn;
    }

}
