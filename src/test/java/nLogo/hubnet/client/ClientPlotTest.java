/*
 * Loads one plot widget into a client panel from a widget record, then drives it with the control
 * messages a server would send, each addressed to the plot's display name "sheep". The type of
 * each message object selects what happens to the plot, as the assertions after each group show.
 * Helpers find the plot in the panel's component tree and flatten a pen's points into text for
 * comparison.
 */
package nLogo.hubnet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import nLogo.event.LoadWidgetsEvent;
import nLogo.hubnet.HubNetGraphPoint;
import nLogo.window.graphing.GraphPen;
import nLogo.window.graphing.GraphPoint;
import nLogo.window.graphing.GraphWidget;

/**
 * A HubNet client's plot, driven by the server's widget messages as the client hands them on.
 */
public class ClientPlotTest
{
    /**
     * Searches depth-first and returns the first GraphWidget found, checking each child before
     * descending into it; returns null when the tree holds none.
     */
    private static GraphWidget findPlot(Container container)
    {
        Component[] comps = container.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof GraphWidget) {
                return (GraphWidget) comps[i];
            }
            GraphWidget found = comps[i] instanceof Container ? findPlot((Container) comps[i]) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String points(GraphPen pen)
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < pen.points().size(); i++) {
            GraphPoint p = (GraphPoint) pen.points().elementAt(i);
            // Each point becomes "x,y" followed by a space when the pen was down or "| " when it
            // was up, so "1.0,2.0| " is one point plotted with the pen up.
            buf.append(p.xcor() + "," + p.ycor() + (p.penDown() ? " " : "| "));
        }
        return buf.toString();
    }

    private static Vector vector(Object[] elements)
    {
        return new Vector(Arrays.asList(elements));
    }

    @Test
    public void plotOperationsFromTheServerReachThePlot()
    {
        ClientPanel panel = new ClientPanel("localhost");
        Vector record = vector(new Object[] {"PLOT", "0", "0", "200", "150", "\"sheep\"", "\"\"", "\"\"",
            "0.0", "10.0", "0.0", "10.0", "false", "\"default\" 1.0 0 -16777216 true"});
        new LoadWidgetsEvent(panel, vector(new Object[] {record}), "HubNet").raise();
        GraphWidget plot = findPlot(panel);
        // Naming a pen the plot lacks creates it, and the lookup below finds it under the
        // upper-case name.
        panel.handleWidgetControlMessage("wolves", "sheep");
        GraphPen wolves = plot.getPen("WOLVES");
        // An Integer sets the current pen's colour; the assertion below expects red.
        panel.handleWidgetControlMessage(new Integer(0xff0000), "sheep");
        panel.handleWidgetControlMessage(new HubNetGraphPoint(1, 2), "sheep");
        panel.handleWidgetControlMessage(Boolean.FALSE, "sheep");
        panel.handleWidgetControlMessage(new HubNetGraphPoint(3, 4), "sheep");
        assertEquals(Color.red, wolves.color());
        assertEquals("1.0,2.0| 3.0,4.0| ", points(wolves));
        // The 'r' action empties the current pen's points and puts the pen back down.
        panel.handleWidgetControlMessage(new Character('r'), "sheep");
        assertEquals("", points(wolves));
        assertTrue(wolves.penDown());

        panel.handleWidgetControlMessage("default", "sheep");
        panel.handleWidgetControlMessage(new Short((short) 1), "sheep");
        panel.handleWidgetControlMessage(vector(new Object[] {new Character('x'), new Double(10), new Double(20)}), "sheep");
        panel.handleWidgetControlMessage(new Double(5), "sheep");
        panel.handleWidgetControlMessage(vector(new Object[] {new Integer(3), new Integer(0)}), "sheep");
        GraphPen pen = plot.getPen("default");
        assertEquals("10.0,3.0 ", points(pen));
        // The 'p' action leaves the points as they were; the mode stays 0 and the interval is the
        // 5 sent as a Double.
        panel.handleWidgetControlMessage(new Character('p'), "sheep");
        assertEquals("10.0,3.0 ", points(pen));
        assertEquals(0, pen.plotPenMode());
        assertEquals(5.0, pen.plotInterval(), 0);

        // The 'c' action drops pens the record did not define and replaces the default pen with a
        // new, empty object, so a reference kept from before no longer matches.
        panel.handleWidgetControlMessage(new Character('c'), "sheep");
        assertNull(plot.getPen("wolves"));
        assertEquals("", points(plot.getPen("default")));
        assertFalse(plot.getPen("default") == pen);
    }
}
