package nLogo.window.graphing;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The plots of an interface, by name.
 */
public class GraphManager
{
    private final Vector graphs = new Vector();

    /**
     * A new plot named "plot 1", "plot 2", ... after the ones there are.
     */
    public synchronized GraphWidget createUntitledGraph()
    {
        int n = 1;
        while (getGraph("plot " + n) != null) {
            n++;
        }
        GraphWidget graph = new GraphWidget(this, "plot " + n);
        graphs.addElement(graph);
        return graph;
    }

    synchronized void removeGraph(GraphWidget graph)
    {
        graphs.removeElement(graph);
    }

    public synchronized String[] getGraphNames()
    {
        String[] names = new String[graphs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((GraphWidget) graphs.elementAt(i)).plotName();
        }
        return names;
    }

    /**
     * The plot of that name (case ignored), or null.
     */
    public synchronized GraphWidget getGraph(String name)
    {
        for (Enumeration e = graphs.elements(); e.hasMoreElements();) {
            GraphWidget graph = (GraphWidget) e.nextElement();
            if (graph.plotName().equalsIgnoreCase(name)) {
                return graph;
            }
        }
        return null;
    }

    /**
     * Clears every plot.
     */
    public synchronized void clearAll()
    {
        for (Enumeration e = graphs.elements(); e.hasMoreElements();) {
            ((GraphWidget) e.nextElement()).clear();
        }
    }
}
