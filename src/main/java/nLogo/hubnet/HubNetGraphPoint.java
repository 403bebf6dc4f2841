/*
 * Holds one immutable, serializable x and y pair for a client's plot.
 */
package nLogo.hubnet;

import java.io.Serializable;

/**
 * A point for a client's plot to plot.
 */
public class HubNetGraphPoint
    implements Serializable
{
    private final double xcor;
    private final double ycor;

    /**
     * Both coordinates are stored exactly as passed, with no range check.
     */
    public HubNetGraphPoint(double xcor, double ycor)
    {
        this.xcor = xcor;
        this.ycor = ycor;
    }

    public double xcor()
    {
        return xcor;
    }

    public double ycor()
    {
        return ycor;
    }
}
