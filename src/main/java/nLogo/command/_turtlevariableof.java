/*
 * Reads turtle variable vn from a turtle passed as its argument, and as an iSettable supplies
 * _setturtlevariableof to assign it, which is why takesArg returns true.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _turtlevariableof extends Reporter
        implements iSettable {
    public int vn = 0;

    public final Command makeSetter() {
        return new _setturtlevariableof(this);
    }

    public final boolean takesArg() {
        return true;
    }


    public final Object report(Context context) throws LogoException {
        // Unlike _turtlevariable, the value comes from the turtle the argument reports, not from
        // the agent running the context.
        Turtle turtle = arg0.reportTurtle(context);
        return turtle.getTurtleVariable(vn);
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
        int[] left = {};
        int[] right = {256};
        int ret = 1023;
        return new Syntax(left,right,ret,10);
    }

    public _turtlevariableof(int vn) {
        super("OTP");
        this.vn = vn;
    }

}
