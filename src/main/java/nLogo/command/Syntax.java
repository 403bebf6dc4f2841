package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.LogoList;
import nLogo.agent.Nobody;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;

/**
 * What an instruction takes and gives. Types are bit masks: 1|2 number, 4 boolean, 8 string,
 * 16 list, 32 turtle set, 64 patch set, 128 nobody, 256 turtle, 512 patch, 1023 any value, 1024 a
 * variable reference, 2048 a command block. Left arguments make an infix operator; precedence
 * orders operators (10 for ordinary reporters).
 */
public final class Syntax
{
    private final int[] left;
    private final int[] right;
    private final int ret;
    private final int precedence;

    /**
     * A reporter with no arguments.
     */
    public Syntax(int ret)
    {
        this(new int[]{}, new int[]{}, ret, 10);
    }

    /**
     * A command with the given arguments.
     */
    public Syntax(int[] right)
    {
        this(new int[]{}, right, 0, 10);
    }

    public Syntax(int[] left, int[] right, int ret, int precedence)
    {
        this.left = left;
        this.right = right;
        this.ret = ret;
        this.precedence = precedence;
    }

    public int[] left()
    {
        return left;
    }

    public int[] right()
    {
        return right;
    }

    public int ret()
    {
        return ret;
    }

    public int precedence()
    {
        return precedence;
    }

    /**
     * The type of a value as the user would say it, for error messages: "a number", "nobody".
     */
    public static String aTypeName(Object o)
    {
        if (o instanceof Number) {
            return "a number";
        }
        if (o instanceof Boolean) {
            return "a true/false value";
        }
        if (o instanceof String) {
            return "a string";
        }
        if (o instanceof LogoList) {
            return "a list";
        }
        if (o instanceof AgentSet) {
            return "an agentset";
        }
        if (o instanceof Nobody) {
            return "nobody";
        }
        if (o instanceof Turtle) {
            return "a turtle";
        }
        if (o instanceof Patch) {
            return "a patch";
        }
        return "the observer";
    }

    /**
     * A type mask as the user would say it: "a number or a string".
     */
    public static String typeName(int mask)
    {
        if ((mask & 1023) == 1023) {
            return "anything";
        }
        String[] names = {"a number", "a true/false value", "a string", "a list",
            "a turtle agentset", "a patch agentset", "nobody", "a turtle", "a patch",
            "a variable", "a command block"};
        int[] bits = {3, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048};
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bits.length; i++) {
            if ((mask & bits[i]) != 0) {
                if (buf.length() > 0) {
                    buf.append(" or ");
                }
                buf.append(names[i]);
            }
        }
        return buf.toString();
    }
}
