package nLogo.command;

import java.util.Vector;

import nLogo.agent.World;
import nLogo.compiler.Token;
import nLogo.window.Engine;

/**
 * Base of every primitive. The compiler gives each its token (for error positions), its owner
 * (where its code came from) and, on assembly, its reporter arguments.
 */
public abstract strictfp class Instruction
{
    /**
     * The running world and engine; World sets both when it is made, so every instruction reaches
     * them.
     */
    public static World world;
    public static Engine nle;

    public Reporter[] args = new Reporter[0];
    public Reporter arg0;
    public Reporter arg1;

    /**
     * The agents that may run this: some of the letters O (observer), T (turtle) and P (patch);
     * the block's string gives the agents that run its command block, "-T-" for turtles.
     */
    private String agentClassString;
    private final String blockAgentClassString;
    private Token token;
    private Object owner;

    public abstract Syntax getSyntax();

    public String agentClassString()
    {
        return agentClassString;
    }

    public void agentClassString(String agentClassString)
    {
        this.agentClassString = agentClassString;
    }

    public String blockAgentClassString()
    {
        return blockAgentClassString;
    }

    public Token token()
    {
        return token;
    }

    public void token(Token token)
    {
        this.token = token;
    }

    public Object owner()
    {
        return owner;
    }

    public void owner(Object owner)
    {
        this.owner = owner;
    }

    /**
     * The name the user wrote, or the class name for instructions the compiler made up.
     */
    public String displayName()
    {
        if (token != null) {
            return token.getName().toUpperCase();
        }
        return toString();
    }

    /**
     * Where the instruction stands in its source: {position, length}, or null when unknown.
     */
    public int[] getPositionAndLength()
    {
        if (token == null) {
            return null;
        }
        return new int[]{token.getPosition(), token.getName().length()};
    }

    /**
     * Offered, after its argument is optimized, the chance to replace itself and its one reporter
     * argument; null keeps it.
     */
    public Object[] optimize1(Reporter arg, Object[] subargs)
    {
        return null;
    }

    /**
     * The same for instructions with two reporter arguments.
     */
    public Object[] optimize2(Reporter arg0, Object[] subargs0, Reporter arg1, Object[] subargs1)
    {
        return null;
    }

    /**
     * Takes its reporter arguments from the assembled arguments (blocks are left to subclasses
     * that inline them) and gives the code for itself: just this instruction.
     */
    public AssembledInstruction assemble(Vector assembledArgs)
    {
        Vector reporters = new Vector();
        for (int i = 0; i < assembledArgs.size(); i++) {
            Object arg = assembledArgs.elementAt(i);
            if (arg instanceof AssembledInstruction) {
                reporters.addElement(((AssembledInstruction) arg).elementAt(0));
            }
        }
        args = new Reporter[reporters.size()];
        reporters.copyInto(args);
        if (args.length > 0) {
            arg0 = args[0];
        }
        if (args.length > 1) {
            arg1 = args[1];
        }
        AssembledInstruction a = new AssembledInstruction();
        a.addElement(this);
        return a;
    }

    /**
     * Numbers that are not numbers (NaN) or are too large (infinite) stop the code.
     */
    public void validDouble(double d)
        throws LogoException
    {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new LogoException(this, "math operation produced a number too large or not a number");
        }
    }

    public String toString()
    {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public Instruction(String agentClassString)
    {
        this(agentClassString, null);
    }

    public Instruction(String agentClassString, String blockAgentClassString)
    {
        this.agentClassString = agentClassString;
        this.blockAgentClassString = blockAgentClassString;
    }
}
