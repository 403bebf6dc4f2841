package nLogo.agent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A set of agents of one class, in the order they joined. The world's own sets (all turtles,
 * all patches, each breed) are dynamic: agents join and leave them as they are made and
 * cleared.
 */
public strictfp class AgentSet
{
    private final Class agentClass;
    private final Vector agents;
    private String printName;

    public AgentSet(Class agentClass, int capacity, boolean dynamic)
    {
        this.agentClass = agentClass;
        this.agents = new Vector(Math.max(capacity, 1));
    }

    public Class agentClass()
    {
        return agentClass;
    }

    /**
     * The name of a world's set ("TURTLES", a breed's name), or null for any other set.
     */
    public String printName()
    {
        return printName;
    }

    void printName(String printName)
    {
        this.printName = printName;
    }

    public synchronized void add(Agent agent)
    {
        agents.addElement(agent);
    }

    public synchronized void remove(Agent agent)
    {
        agents.removeElement(agent);
    }

    synchronized void clear()
    {
        agents.removeAllElements();
    }

    public synchronized boolean contains(Agent agent)
    {
        return agents.contains(agent);
    }

    public synchronized int count()
    {
        return agents.size();
    }

    /**
     * The agents as they are now; agents joining later are not enumerated.
     */
    public synchronized Enumeration elements()
    {
        return ((Vector) agents.clone()).elements();
    }

    public String toString()
    {
        if (printName != null) {
            return printName.toLowerCase();
        }
        String kind = agentClass.getName();
        kind = kind.substring(kind.lastIndexOf('.') + 1).toLowerCase();
        return "(agentset, " + count() + " " + kind + (count() == 1 ? "" : "s") + ")";
    }
}
