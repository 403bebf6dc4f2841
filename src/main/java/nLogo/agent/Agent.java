package nLogo.agent;

import nLogo.command.LogoException;

/**
 * An observer, turtle or patch: whatever runs code. Any agent reads and writes the observer's
 * variables; the others it reaches as its kind allows.
 */
public abstract strictfp class Agent
{
    public static final int OBSERVER_BIT = 1;
    public static final int TURTLE_BIT = 2;
    public static final int PATCH_BIT = 4;

    public final World world;
    public final int agentTypeBit;
    Object[] variables;

    Agent(World world, int agentTypeBit)
    {
        this.world = world;
        this.agentTypeBit = agentTypeBit;
    }

    public Object getObserverVariable(int vn)
    {
        return world.observer.variables[vn];
    }

    public void setObserverVariable(int vn, Object value)
    {
        world.observer.variables[vn] = value;
    }

    public Object getTurtleVariable(int vn)
        throws LogoException
    {
        throw new LogoException("only turtles have the variable " + world.turtlesOwnNameAt(vn)
                + ", not " + kindName());
    }

    public void setTurtleVariable(int vn, Object value)
        throws LogoException
    {
        getTurtleVariable(vn);
    }

    public Object getBreedVariable(String name)
        throws LogoException
    {
        throw new LogoException("only turtles of a breed have the variable " + name + ", not "
                + kindName());
    }

    public void setBreedVariable(String name, Object value)
        throws LogoException
    {
        getBreedVariable(name);
    }

    public Object getPatchVariable(int vn)
        throws LogoException
    {
        throw new LogoException("only patches and turtles have the variable "
                + world.patchesOwnNameAt(vn) + ", not " + kindName());
    }

    public void setPatchVariable(int vn, Object value)
        throws LogoException
    {
        getPatchVariable(vn);
    }

    /**
     * The patch dx, dy away from this agent, the world wrapping round at its edges.
     */
    public abstract Patch getPatchAtOffsets(double dx, double dy);

    /**
     * "the observer", "a turtle", "a patch": for messages.
     */
    abstract String kindName();

    /**
     * Gives the variables the shape of a newly compiled model; values of names found in both
     * stay.
     */
    static Object[] remap(Object[] values, java.util.Vector oldNames, java.util.Vector newNames,
                          Object[] defaults)
    {
        Object[] result = new Object[newNames.size()];
        for (int i = 0; i < result.length; i++) {
            int old = oldNames == null ? -1 : oldNames.indexOf(newNames.elementAt(i));
            if (values != null && old >= 0 && old < values.length) {
                result[i] = values[old];
            } else if (defaults != null && i < defaults.length) {
                result[i] = defaults[i];
            } else {
                result[i] = nLogo.util.Utils.ZERO;
            }
        }
        return result;
    }
}
