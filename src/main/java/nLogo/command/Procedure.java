package nLogo.command;

import java.util.Vector;

/**
 * A procedure of the model: its name, argument names, kind (1 command, 2 reporter) and where its
 * code starts in the model's program.
 */
public class Procedure
{
    public static final int COMMAND = 1;
    public static final int REPORTER = 2;

    public final String name;
    public final int type;
    public final Vector args = new Vector();
    /**
     * How many of the last args are locals rather than arguments.
     */
    public int localsCount = 0;
    public int address = -1;
    /**
     * True for code compiled on its own for a widget or the command center.
     */
    public boolean topLevel = false;
    /** Source position of the END. */
    public int endPos;

    public Procedure(String name, int type)
    {
        this.name = name;
        this.type = type;
    }

    /**
     * Callers pass one input of any type per argument; a reporter procedure reports anything.
     */
    public Syntax getSyntax()
    {
        int[] right = new int[args.size() - localsCount];
        for (int i = 0; i < right.length; i++) {
            right[i] = 1023;
        }
        if (type == REPORTER) {
            return new Syntax(new int[]{}, right, 1023, 10);
        }
        return new Syntax(right);
    }

    public String toString()
    {
        return name + ":" + address;
    }
}
