package nLogo.agent;

/**
 * The value that stands for no agent.
 */
public final class Nobody
{
    public static final Nobody nobody = new Nobody();

    private Nobody()
    {
    }

    public String toString()
    {
        return "nobody";
    }
}
