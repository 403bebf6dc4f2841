package nLogo.window.graphing;

import java.awt.Color;
import java.io.Serializable;

/**
 * A plotted point: where, in what color, and whether the pen stayed down after it (a line is
 * drawn from it to the next point only then).
 */
public class GraphPoint
    implements Serializable
{
    private double xcor;
    private double ycor;
    private boolean penDown;
    private final Color color;

    public GraphPoint(double xcor, double ycor, boolean penDown, Color color)
    {
        this.xcor = xcor;
        this.ycor = ycor;
        this.penDown = penDown;
        this.color = color;
    }

    public GraphPoint(GraphPoint other)
    {
        this(other.xcor, other.ycor, other.penDown, other.color);
    }

    public double xcor()
    {
        return xcor;
    }

    public void xcor(double xcor)
    {
        this.xcor = xcor;
    }

    public double ycor()
    {
        return ycor;
    }

    public void ycor(double ycor)
    {
        this.ycor = ycor;
    }

    public boolean penDown()
    {
        return penDown;
    }

    public void penDown(boolean penDown)
    {
        this.penDown = penDown;
    }

    public Color color()
    {
        return color;
    }
}
