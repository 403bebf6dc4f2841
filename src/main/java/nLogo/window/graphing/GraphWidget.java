package nLogo.window.graphing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.window.InterfaceWidgetContainer;

/**
 * A plot of the interface: the plot itself, its pens' legend, its name, axis labels and ranges.
 * Its record holds, after the bounds, the name, the x and y labels, x min, x max, y min, y max
 * and whether it grows its ranges to fit (autoplot).
 * Outline: the properties dialog and the pens in the record are not written yet.
 */
public class GraphWidget
    extends WidgetContainer
    implements Saveable, Deleteable
{
    public final GraphManager manager;
    public final PenList penList = new PenList();
    private final GraphPlot plot;
    private final JLabel nameLabel = new JLabel("", JLabel.CENTER);
    private final JLabel xMinLabel = new JLabel();
    private final JLabel xMaxLabel = new JLabel("", JLabel.RIGHT);
    private final JLabel yMinLabel = new JLabel();
    private final JLabel yMaxLabel = new JLabel();
    private String plotName;
    private String xLabel = "";
    private String yLabel = "";
    private double defaultXMin = 0;
    private double defaultXMax = 10;
    private double defaultYMin = 0;
    private double defaultYMax = 10;
    private boolean defaultAutoPlotOn = true;
    private boolean includeInterfaceGlobalsInExport = true;
    private Vector defaultPens = new Vector();

    GraphWidget(GraphManager manager, String plotName)
    {
        this.manager = manager;
        plot = new GraphPlot(this);
        plotName(plotName);
        GraphPen pen = new GraphPen(plot);
        pen.displayName("default");
        Vector pens = new Vector();
        pens.addElement(pen);
        editPlotPens(pens);
        xRange(defaultXMin, defaultXMax);
        yRange(defaultYMin, defaultYMax);
        setLayout(new BorderLayout());
        setBackground(Color.lightGray);
        setOpaque(true);
        JPanel yLabels = new JPanel(new BorderLayout());
        yLabels.setOpaque(false);
        yLabels.add(yMaxLabel, BorderLayout.NORTH);
        yLabels.add(yMinLabel, BorderLayout.SOUTH);
        JPanel xLabels = new JPanel(new GridLayout(1, 2));
        xLabels.setOpaque(false);
        xLabels.add(xMinLabel);
        xLabels.add(xMaxLabel);
        add(nameLabel, BorderLayout.NORTH);
        add(plot, BorderLayout.CENTER);
        add(yLabels, BorderLayout.WEST);
        add(xLabels, BorderLayout.SOUTH);
        add(penList, BorderLayout.EAST);
    }

    public String classDisplayName()
    {
        return "Plot";
    }

    public Dimension getPreferredSize(Font font)
    {
        return new Dimension(200, 150);
    }

    public String plotName()
    {
        return plotName;
    }

    public void plotName(String plotName)
    {
        this.plotName = plotName;
        nameLabel.setText(plotName);
        displayName(plotName);
    }

    public String xLabel()
    {
        return xLabel;
    }

    public String yLabel()
    {
        return yLabel;
    }

    void xMinLabel(String text)
    {
        xMinLabel.setText(text);
    }

    void xMaxLabel(String text)
    {
        xMaxLabel.setText(text);
    }

    void yMinLabel(String text)
    {
        yMinLabel.setText(text);
    }

    void yMaxLabel(String text)
    {
        yMaxLabel.setText(text);
    }

    boolean defaultAutoPlotOn()
    {
        return defaultAutoPlotOn;
    }

    public boolean includeInterfaceGlobalsInExport()
    {
        return includeInterfaceGlobalsInExport;
    }

    /* pens *****************************************************************************/

    /**
     * The pen as the user defined it, for resetting a pen; a pen made while plotting has none,
     * and gets a fresh pen.
     */
    GraphPen defaultForPen(GraphPen pen)
    {
        for (int i = 0; i < defaultPens.size(); i++) {
            GraphPen defaultPen = (GraphPen) defaultPens.elementAt(i);
            if (defaultPen.displayName().equalsIgnoreCase(pen.displayName())) {
                return (GraphPen) defaultPen.clone();
            }
        }
        return new GraphPen(plot);
    }

    /**
     * Makes these the plot's pens (copies of them), the first being the current one.
     */
    public void editPlotPens(Vector pens)
    {
        defaultPens = pens;
        plot.penVector(pens);
        penList.clear();
        for (int i = 0; i < plot.penVector().size(); i++) {
            penList.addPen((GraphPen) plot.penVector().elementAt(i));
        }
        plot.currentPen = plot.penVector().isEmpty() ? null : (GraphPen) plot.penVector().firstElement();
        plot.dirty();
    }

    public GraphPen getPen(String name)
    {
        return plot.getPen(name);
    }

    public void selectPen(String name)
    {
        plot.currentPen = plot.getPen(name);
    }

    public void selectOrCreatePen(String name)
    {
        plot.currentPen = getPen(name) != null ? getPen(name) : plot.createPen(name, true);
    }

    public void setPenColor(Color color)
    {
        plot.currentPen.color(color);
    }

    public void penDown(boolean penDown)
    {
        plot.penDown(penDown);
    }

    public void plotPenMode(int mode)
    {
        plot.currentPen.plotPenMode(mode);
    }

    public void setInterval(double interval)
    {
        plot.currentPen.plotInterval(interval);
    }

    public void resetPen(boolean resetPoints)
    {
        plot.resetPen(resetPoints);
    }

    /* plotting *************************************************************************/

    public void plot(double x, double y)
    {
        plot.plot(x, y);
    }

    public void autoPlotOn(boolean autoPlotOn)
    {
        plot.autoPlotOn(autoPlotOn);
    }

    public void xRange(double min, double max)
    {
        plot.xMin(min);
        plot.xMax(max);
        plot.dirty();
    }

    public void yRange(double min, double max)
    {
        plot.yMin(min);
        plot.yMax(max);
        plot.dirty();
    }

    /**
     * Back to the pens the user defined, without points, and the ranges of the record.
     */
    public void clear()
    {
        plot.clear();
        editPlotPens(defaultPens);
        xRange(defaultXMin, defaultXMax);
        yRange(defaultYMin, defaultYMax);
        plot.autoPlotOn(defaultAutoPlotOn);
    }

    public void beginHistogramSafe()
    {
        plot.beginHistogram();
    }

    /**
     * Plots the bar heights given, a bar an interval wide from x min.
     */
    public void histogramFromBars(Vector bars)
    {
        plot.bars(bars);
    }

    public void endHistogram()
    {
        plot.endHistogram();
    }

    public void export(PrintWriter writer, String modelName)
    {
        plot.export(writer);
    }

    /* the record ***********************************************************************/

    public Object load(Vector v)
    {
        plotName((String) v.elementAt(5));
        xLabel = (String) v.elementAt(6);
        yLabel = (String) v.elementAt(7);
        defaultXMin = Double.valueOf((String) v.elementAt(8)).doubleValue();
        defaultXMax = Double.valueOf((String) v.elementAt(9)).doubleValue();
        defaultYMin = Double.valueOf((String) v.elementAt(10)).doubleValue();
        defaultYMax = Double.valueOf((String) v.elementAt(11)).doubleValue();
        defaultAutoPlotOn = Boolean.valueOf((String) v.elementAt(12)).booleanValue();
        int x1 = Integer.parseInt((String) v.elementAt(1));
        int y1 = Integer.parseInt((String) v.elementAt(2));
        setSize(Integer.parseInt((String) v.elementAt(3)) - x1, Integer.parseInt((String) v.elementAt(4)) - y1);
        clear();
        return this;
    }

    public String save()
    {
        return "PLOT\n" + InterfaceWidgetContainer.boundsString(this) + plotName + "\n" + xLabel + "\n"
                + yLabel + "\n" + defaultXMin + "\n" + defaultXMax + "\n" + defaultYMin + "\n"
                + defaultYMax + "\n" + defaultAutoPlotOn + "\n";
    }
}
