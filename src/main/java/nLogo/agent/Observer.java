package nLogo.agent;

/**
 * The agent that runs the command center and observer buttons; it owns the globals.
 */
public final strictfp class Observer
    extends Agent
{
    Observer(World world)
    {
        super(world, OBSERVER_BIT);
        variables = new Object[0];
    }

    public Patch getPatchAtOffsets(double dx, double dy)
    {
        return world.getPatchAt(dx, dy);
    }

    String kindName()
    {
        return "the observer";
    }

    public String toString()
    {
        return "observer";
    }
}
