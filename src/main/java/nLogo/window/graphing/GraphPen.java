package nLogo.window.graphing;

import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

/**
 * A pen of a plot: its name, color, mode (0 line, 1 bar, 2 point), the interval that plot(y)
 * steps x by, whether it is down, and the points it has plotted. A temporary pen was made while
 * plotting rather than by the user.
 */
public class GraphPen
    implements Cloneable, Serializable
{
    /**
     * The plot redrawn when the pen is reset; the widget's editPlotPens sets it, also on a pen
     * that a HubNet client was sent.
     */
    transient GraphPlot plot;
    private String displayName = "";
    private boolean temporary = false;
    private Color color = Color.black;
    private int plotPenMode = 0;
    private double plotInterval = 1.0;
    private boolean penDown = true;
    private boolean penModeChanged = false;
    private Vector points = new Vector();

    public GraphPen(GraphPlot plot)
    {
        this.plot = plot;
    }

    public Object clone()
    {
        try {
            GraphPen pen = (GraphPen) super.clone();
            pen.points = new Vector();
            for (int i = 0; i < points.size(); i++) {
                pen.points.addElement(new GraphPoint((GraphPoint) points.elementAt(i)));
            }
            return pen;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex.toString());
        }
    }

    public String displayName()
    {
        return displayName;
    }

    public void displayName(String displayName)
    {
        this.displayName = displayName;
    }

    public boolean temporary()
    {
        return temporary;
    }

    public void temporary(boolean temporary)
    {
        this.temporary = temporary;
    }

    public Color color()
    {
        return color;
    }

    public void color(Color color)
    {
        this.color = color;
    }

    public int plotPenMode()
    {
        return plotPenMode;
    }

    public void plotPenMode(int plotPenMode)
    {
        penModeChanged = penModeChanged || plotPenMode != this.plotPenMode;
        this.plotPenMode = plotPenMode;
    }

    public boolean penModeChanged()
    {
        return penModeChanged;
    }

    public void penModeChanged(boolean penModeChanged)
    {
        this.penModeChanged = penModeChanged;
    }

    public double plotInterval()
    {
        return plotInterval;
    }

    public void plotInterval(double plotInterval)
    {
        this.plotInterval = plotInterval;
    }

    public boolean penDown()
    {
        return penDown;
    }

    /**
     * Lifting the pen also ends the line at the last point.
     */
    public void penDown(boolean penDown)
    {
        penDownWOPlotting(penDown);
        if (!points.isEmpty()) {
            ((GraphPoint) points.lastElement()).penDown(penDown);
        }
    }

    public void penDownWOPlotting(boolean penDown)
    {
        this.penDown = penDown;
    }

    public Vector points()
    {
        return points;
    }

    /**
     * Plots y one interval to the right of the last point (at 0 for the first).
     */
    public void plot(double y)
    {
        plot(points.isEmpty() ? 0 : edgePoint2().xcor() + plotInterval, y);
    }

    public void plot(double x, double y)
    {
        points.addElement(new GraphPoint(x, y, penDown, color));
    }

    /** The point before the last, or null. */
    public GraphPoint edgePoint1()
    {
        return points.size() < 2 ? null : (GraphPoint) points.elementAt(points.size() - 2);
    }

    /** The last point, or null. */
    public GraphPoint edgePoint2()
    {
        return points.isEmpty() ? null : (GraphPoint) points.lastElement();
    }

    /**
     * Takes the color, mode and interval of the template and puts the pen down; with resetPoints
     * its points are dropped too.
     */
    public void reset(boolean resetPoints, GraphPen template)
    {
        color = template.color;
        plotPenMode(template.plotPenMode);
        plotInterval = template.plotInterval;
        penDown = true;
        if (resetPoints) {
            points = new Vector();
        }
        if (plot != null) {
            plot.dirty();
        }
    }

    public String toString()
    {
        return displayName;
    }
}
