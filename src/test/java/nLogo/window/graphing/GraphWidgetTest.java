/*
 * Covers three things: exporting every plot through the engine to CSV, saving and reloading a
 * plot's record with edited properties and pens, and plotting into a graph after it has left its
 * window.
 */
package nLogo.window.graphing;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import nLogo.compiler.Compiler;
import nLogo.compiler.CompilerErrorBox;
import nLogo.event.SavePlotEvent;
import nLogo.filter.SLTFilter;
import nLogo.window.Engine;

/**
 * A plot's export through the engine, and its record.
 */
public class GraphWidgetTest
{
    @Test
    public void exportOfAllPlotsWritesEachPenAsColumnsOfPoints()
        throws Exception
    {
        Engine engine = new Engine();
        // Compiles an empty model first so the world has one when the export event runs.
        engine.world.model(new Compiler(new CompilerErrorBox()).compileModel("", new Vector(), null));
        GraphWidget graph = engine.graphManager.createUntitledGraph();
        graph.plot(0, 1);
        graph.plot(1, 2.5);
        graph.selectOrCreatePen("Two");
        // The pen named Two has one point and default has two, so the export pads the shorter
        // column.
        graph.plot(4, 5);
        File file = File.createTempFile("plots", ".csv");
        file.deleteOnExit();
        new SavePlotEvent(engine, SavePlotEvent.ALL, null, file.getPath()).raise();
        List lines = Files.readAllLines(file.toPath());
        int start = lines.indexOf("\"plot 1\"");
        // Pen names are written in lower case, Two first. Each pen gets an x and a y column. Its
        // second row has empty cells for Two and 1.0,2.5 for default.
        assertEquals(Arrays.asList(new String[] {"\"plot 1\"", "two,,default",
            "\"\",\"\",\"\",\"\"", "4.0,5.0,0.0,1.0", ",,1.0,2.5", ""}),
            lines.subList(start, lines.size()));
    }

    @Test
    public void editedPropertiesAndPensAreReadBackAsWritten()
    {
        GraphManager manager = new GraphManager();
        GraphWidget graph = manager.createUntitledGraph();
        graph.plotName("sheep");
        graph.yLabel("count");
        graph.defaultXMax(50);
        graph.defaultAutoPlotOn(false);
        // -16777216 and -65536 in the expected record are the RGB ints of black and of Color.red.
        // The quotes inside the display name are written without escaping.
        GraphPen pen = new GraphPen(null);
        pen.displayName("the \"bar\" pen");
        pen.color(Color.red);
        pen.plotPenMode(1);
        pen.plotInterval(2.5);
        pen.penDownWOPlotting(false);
        Vector pens = new Vector();
        pens.addElement(new GraphPen(null));
        pens.addElement(pen);
        graph.editPlotPens(pens);
        graph.editFinished();
        String record = graph.save();
        // Each pen line holds its name, interval, mode, color and pen-down flag. The record is
        // compared from the plot name on.
        assertEquals("\"sheep\"\n\"\"\n\"count\"\n0.0\n50.0\n0.0\n10.0\nfalse\n\"\" 1.0 0 -16777216 true\n"
            + "\"the \"bar\" pen\" 2.5 1 -65536 false\n", record.substring(record.indexOf("\"sheep\"")));
        Vector lines = new Vector(Arrays.asList(record.split("\n")));
        GraphWidget loaded = manager.createUntitledGraph();
        // The reparsed record's first element is this plot's, and loading it must save back the
        // identical text.
        loaded.load((Vector) SLTFilter.parseResource(lines).firstElement());
        assertEquals(record, loaded.save());
    }

    @Test
    public void aPlotTakenOffItsWindowStillTakesPoints()
    {
        GraphWidget graph = new GraphManager().createUntitledGraph();
        Frame frame = new Frame();
        frame.add(graph);
        frame.pack();
        // Painting once while shown lets the plot set itself up before it is removed. Component 1
        // is the plot area.
        GraphPlot plot = (GraphPlot) graph.getComponent(1);
        plot.paintComponent(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
        frame.remove(graph);
        graph.plot(1, 2);
        // The point lands in the default pen even with the graph off the frame.
        assertEquals(1, graph.getPen("default").points().size());
        frame.dispose();
    }
}
