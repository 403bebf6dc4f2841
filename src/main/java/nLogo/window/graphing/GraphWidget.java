/*
 * Builds a plot widget and keeps two sets of settings apart: the pens, ranges and autoplot the
 * user defined, which the properties dialog edits and the record saves, and the live state inside
 * the GraphPlot, which plotting changes. clear() copies the first set onto the second. The
 * dialog's setters and load() only store the defined values; they reach the plot when
 * editFinished() or load() calls clear(). Pens go through editPlotPens(Vector), which ties each
 * pen to the plot, rebuilds the legend and picks the current pen. Plotting calls are passed on to
 * the plot, and removeNotify() unregisters the widget from its GraphManager.
 */
package nLogo.window.graphing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.window.InterfaceWidgetContainer;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A plot of the interface: the plot itself, its pens' legend, its name, axis labels and ranges.
 * Its record holds, after the bounds, the name, the x and y labels (these three in quotes), x min,
 * x max, y min, y max, whether it grows its ranges to fit (autoplot), then a line a pen: its name
 * in quotes, interval, mode, color (RGB) and whether it is down.
 */
public class GraphWidget
    extends WidgetContainer
    implements Saveable, Deleteable, Editable
{
    /**
     * Kept so that removeNotify() can take this plot out of the manager's list of names.
     */
    public final GraphManager manager;
    /**
     * The legend, emptied and refilled from the plot's pens each time editPlotPens runs.
     */
    public final PenList penList = new PenList();
    private final GraphPlot plot;
    private final JLabel nameLabel = new JLabel("", JLabel.CENTER);
    private final JLabel xMinLabel = new JLabel();
    private final JLabel xMaxLabel = new JLabel("", JLabel.RIGHT);
    private final JLabel yMinLabel = new JLabel();
    private final JLabel yMaxLabel = new JLabel();
    private final JLabel xAxisLabel = new JLabel("", JLabel.CENTER);
    private final JLabel yAxisLabel = new JLabel();
    private String plotName;
    private String xLabel = "";
    private String yLabel = "";
    private double defaultXMin = 0;
    private double defaultXMax = 10;
    private double defaultYMin = 0;
    private double defaultYMax = 10;
    private boolean defaultAutoPlotOn = true;
    private boolean includeInterfaceGlobalsInExport = true;
    /**
     * The pens the user defined, written by save() and searched by name in defaultForPen();
     * clear() passes this vector back to editPlotPens.
     */
    private Vector defaultPens = new Vector();

    GraphWidget(GraphManager manager, String plotName)
    {
        this.manager = manager;
        // The plot must exist before the first pen is made and before editPlotPens and the range
        // calls below, because all of them use it.
        plot = new GraphPlot(this);
        plotName(plotName);
        // A new plot starts with one pen, named "default", that has GraphPen's own settings:
        // black, mode 0, interval 1, pen down.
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
        yLabels.add(yAxisLabel, BorderLayout.CENTER);
        yLabels.add(yMinLabel, BorderLayout.SOUTH);
        JPanel xLabels = new JPanel(new GridLayout(1, 3));
        xLabels.setOpaque(false);
        xLabels.add(xMinLabel);
        xLabels.add(xAxisLabel);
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

    /**
     * The widget's background shows around the plot, its labels and its legend.
     */
    public void paintComponent(Graphics g)
    {
        // Fills the whole area, as an opaque component has to; nothing else is drawn here.
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public Dimension getPreferredSize(Font font)
    {
        // A fixed size, whatever the font.
        return new Dimension(200, 150);
    }

    public String plotName()
    {
        return plotName;
    }

    public void plotName(String plotName)
    {
        // The field, the title label and the widget's display name are set together, so they
        // always agree.
        this.plotName = plotName;
        nameLabel.setText(plotName);
        displayName(plotName);
    }

    public String xLabel()
    {
        return xLabel;
    }

    public void xLabel(String xLabel)
    {
        this.xLabel = xLabel;
        xAxisLabel.setText(xLabel);
    }

    public String yLabel()
    {
        return yLabel;
    }

    public void yLabel(String yLabel)
    {
        this.yLabel = yLabel;
        yAxisLabel.setText(yLabel);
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

    /* the ranges and autoplot a clear goes back to **************************************/

    public double defaultXMin()
    {
        return defaultXMin;
    }

    public void defaultXMin(double defaultXMin)
    {
        // Like the other default setters, this only stores the value; the plot's range changes at
        // the next clear().
        this.defaultXMin = defaultXMin;
    }

    public double defaultXMax()
    {
        return defaultXMax;
    }

    public void defaultXMax(double defaultXMax)
    {
        this.defaultXMax = defaultXMax;
    }

    public double defaultYMin()
    {
        return defaultYMin;
    }

    public void defaultYMin(double defaultYMin)
    {
        this.defaultYMin = defaultYMin;
    }

    public double defaultYMax()
    {
        return defaultYMax;
    }

    public void defaultYMax(double defaultYMax)
    {
        this.defaultYMax = defaultYMax;
    }

    public boolean defaultAutoPlotOn()
    {
        return defaultAutoPlotOn;
    }

    public void defaultAutoPlotOn(boolean defaultAutoPlotOn)
    {
        this.defaultAutoPlotOn = defaultAutoPlotOn;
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
            // Names match with case ignored. The clone has its own copy of the points, so
            // resetting a pen cannot alter the pen the user defined.
            if (defaultPen.displayName().equalsIgnoreCase(pen.displayName())) {
                return (GraphPen) defaultPen.clone();
            }
        }
        // No defined pen has this name, so a new pen with GraphPen's default settings is used
        // instead.
        return new GraphPen(plot);
    }

    /**
     * The pens as the user defined them: the getter of the properties dialog's pens, whose setter
     * is editPlotPens(pens).
     */
    public Vector editPlotPens()
    {
        // The stored vector itself, so anything that changes it changes the defined pens.
        return defaultPens;
    }

    /**
     * Makes these the plot's pens (copies of them), the first being the current one.
     */
    public void editPlotPens(Vector pens)
    {
        // The vector passed in becomes the defined pens as it is, without a copy.
        defaultPens = pens;
        // Restores each pen's link to the plot, which is transient, so that GraphPen.reset can
        // redraw the plot.
        for (int i = 0; i < pens.size(); i++) {
            ((GraphPen) pens.elementAt(i)).plot = plot;
        }
        plot.penVector(pens);
        // The legend is rebuilt from what the plot now holds, so it must come after
        // penVector(pens).
        penList.clear();
        for (int i = 0; i < plot.penVector().size(); i++) {
            penList.addPen((GraphPen) plot.penVector().elementAt(i));
        }
        // The current pen is the first one, or null if the list is empty.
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
        // If getPen finds no pen of this name, the plot's createPen makes one, and it becomes
        // current.
        plot.currentPen = getPen(name) != null ? getPen(name) : plot.createPen(name, true);
    }

    public void setPenColor(Color color)
    {
        plot.currentPen.color(color);
        penList.repaint();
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
        // Both bounds are set before a single redraw is requested.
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
        // The plot is cleared first; then the defined pens, ranges and autoplot are put back on
        // it.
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

    /**
     * A plot taken off the interface, deleted or with its model, is no longer known by name.
     */
    public void removeNotify()
    {
        // Once removed, getGraph no longer finds this name, and createUntitledGraph can use it
        // again.
        manager.removeGraph(this);
        super.removeNotify();
    }

    /* the properties dialog ************************************************************/

    public Vector propertySet()
    {
        Vector set = new Vector();
        // Each property name is also the name of the getter and setter pair the dialog uses, such
        // as defaultXMin() and defaultXMin(double).
        set.addElement(new PropertyDescription("plotName", "Name", "String", 0, true));
        set.addElement(new PropertyDescription("xLabel", "X axis label", "String", 0, false));
        set.addElement(new PropertyDescription("defaultXMin", "X min", "Double", 0, false));
        set.addElement(new PropertyDescription("defaultXMax", "X max", "Double", 0, false));
        set.addElement(new PropertyDescription("yLabel", "Y axis label", "String", 0, false));
        set.addElement(new PropertyDescription("defaultYMin", "Y min", "Double", 0, false));
        set.addElement(new PropertyDescription("defaultYMax", "Y max", "Double", 0, false));
        set.addElement(new PropertyDescription("defaultAutoPlotOn", "Autoplot?", "Boolean", 0, false));
        set.addElement(new PropertyDescription("editPlotPens", "Plot pens", "Pens", 0, false));
        return set;
    }

    /**
     * The plot starts again from what was edited: its pens, ranges and autoplot.
     */
    public void editFinished()
    {
        // Calling clear() here is what makes the edited default values take effect.
        clear();
    }

    /* the record ***********************************************************************/

    public Object load(Vector v)
    {
        // Fields are read by position: 1 to 4 hold the bounds, 5 to 7 the quoted texts, 8 to 11
        // the ranges, 12 autoplot, and every field from 13 on holds one pen.
        plotName(unquoted((String) v.elementAt(5)));
        xLabel(unquoted((String) v.elementAt(6)));
        yLabel(unquoted((String) v.elementAt(7)));
        defaultXMin = Double.valueOf((String) v.elementAt(8)).doubleValue();
        defaultXMax = Double.valueOf((String) v.elementAt(9)).doubleValue();
        defaultYMin = Double.valueOf((String) v.elementAt(10)).doubleValue();
        defaultYMax = Double.valueOf((String) v.elementAt(11)).doubleValue();
        defaultAutoPlotOn = Boolean.valueOf((String) v.elementAt(12)).booleanValue();
        defaultPens = new Vector();
        for (int i = 13; i < v.size(); i++) {
            String line = (String) v.elementAt(i);
            // The name ends at the last quote, so it may contain spaces. For the line "my pen" 1.0
            // 0 -16777216 true, nameEnd is 8, the name is my pen, and the tokens are 1.0, 0,
            // -16777216 and true.
            int nameEnd = line.lastIndexOf('"') + 1;
            StringTokenizer fields = new StringTokenizer(line.substring(nameEnd));
            GraphPen pen = new GraphPen(plot);
            pen.displayName(unquoted(line.substring(0, nameEnd)));
            pen.plotInterval(Double.valueOf(fields.nextToken()).doubleValue());
            pen.plotPenMode(Integer.parseInt(fields.nextToken()));
            // The number is the getRGB value that save wrote; black gives -16777216. The
            // Color(int) constructor ignores the alpha byte.
            pen.color(new Color(Integer.parseInt(fields.nextToken())));
            // This sets only the pen's own flag; penDown(boolean) would also try to change the
            // last point, and a new pen has no points.
            pen.penDownWOPlotting(Boolean.valueOf(fields.nextToken()).booleanValue());
            defaultPens.addElement(pen);
        }
        // Fields 1 to 4 are read as two corners, and the size is the difference between them: 10,
        // 20, 210, 170 gives 200 by 150.
        int x1 = Integer.parseInt((String) v.elementAt(1));
        int y1 = Integer.parseInt((String) v.elementAt(2));
        setSize(Integer.parseInt((String) v.elementAt(3)) - x1, Integer.parseInt((String) v.elementAt(4)) - y1);
        // Puts the loaded name, ranges, autoplot and pens onto the plot itself.
        clear();
        return this;
    }

    public String save()
    {
        // load() reads these lines back by position, so their order must match the indices used
        // there. Doubles and booleans are written with their toString forms, which Double.valueOf
        // and Boolean.valueOf read back.
        StringBuffer s = new StringBuffer("PLOT\n" + InterfaceWidgetContainer.boundsString(this)
                + quoted(plotName) + "\n" + quoted(xLabel) + "\n" + quoted(yLabel) + "\n"
                + defaultXMin + "\n" + defaultXMax + "\n" + defaultYMin + "\n" + defaultYMax + "\n"
                + defaultAutoPlotOn + "\n");
        for (int i = 0; i < defaultPens.size(); i++) {
            GraphPen pen = (GraphPen) defaultPens.elementAt(i);
            // One line per defined pen, in the form that load() splits at the closing quote of the
            // name.
            s.append(quoted(pen.displayName()) + " " + pen.plotInterval() + " " + pen.plotPenMode()
                    + " " + pen.color().getRGB() + " " + pen.penDown() + "\n");
        }
        return s.toString();
    }

    /**
     * A text in quotes, so that an empty one still fills its line of the record.
     */
    private static String quoted(String text)
    {
        return "\"" + text + "\"";
    }

    private static String unquoted(String field)
    {
        // Removes the first and last characters, so the field needs at least two; for "" this
        // gives an empty text.
        return field.substring(1, field.length() - 1);
    }
}
