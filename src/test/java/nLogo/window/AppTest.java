/*
 * Drives the whole modelling window end to end. Each test writes or loads a model text, then
 * builds and shows an App on the AWT event thread. It acts on the App's Swing widgets there, then
 * checks the engine's world or a saved file from the test thread. The static find and first
 * helpers walk the component tree and are reused by the other window tests. The app field holds
 * the window a test opened so tearDown can dispose it.
 */
package nLogo.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import nLogo.filter.SLTFilter;
import nLogo.window.cc.RCCWidget;

/**
 * The modelling environment as its window joins the parts: opening and saving a model, the
 * command center and the Procedures tab.
 */
public class AppTest
{
    private App app;

    /**
     * Disposing after each test keeps windows from piling up across the run. The null check covers
     * a test whose open failed before app was assigned.
     */
    @After
    public void tearDown()
    {
        if (app != null) {
            app.dispose();
        }
    }

    /**
     * Depth-first search that tests each child before descending into it, so a parent comes before
     * its descendants and siblings keep component order. The container passed in is never tested
     * itself. Matches are appended to found, which is also returned, so callers can collect into
     * one vector.
     */
    public static Vector find(Container container, Class type, Vector found)
    {
        Component[] comps = container.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (type.isInstance(comps[i])) {
                found.addElement(comps[i]);
            }
            if (comps[i] instanceof Container) {
                find((Container) comps[i], type, found);
            }
        }
        return found;
    }

    /**
     * firstElement throws NoSuchElementException when nothing matches, so a missing widget fails
     * the test at once.
     */
    public static Component first(Container container, Class type)
    {
        return (Component) find(container, type, new Vector()).firstElement();
    }

    private static void onEventThread(Runnable r)
        throws Exception
    {
        // invokeAndWait runs r on the event thread and returns only after it finishes. An
        // exception thrown inside r comes back wrapped in an InvocationTargetException.
        EventQueue.invokeAndWait(r);
    }

    /** Waits up to five seconds for the world to hold that many turtles. */
    private void awaitTurtles(int count)
        throws InterruptedException
    {
        // Polling every 50 ms for at most 100 tries gives the five seconds. The final assertion
        // reports the last count seen when time runs out.
        for (int i = 0; i < 100 && app.engine.world.turtles().count() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, app.engine.world.turtles().count());
    }

    private void openApp(String model)
        throws Exception
    {
        app = open(model);
    }

    /** The modelling environment, shown, on the model written to a file. */
    public static App open(String model)
        throws Exception
    {
        // The model goes to a temporary file so App.open reads it from disk as it would any model
        // file.
        final File file = File.createTempFile("model", ".mdl");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(model);
        writer.close();
        // A one-element array carries the App out of the anonymous Runnable, whose captured locals
        // must be final.
        final App[] app = new App[1];
        onEventThread(new Runnable() {
            public void run()
            {
                app[0] = new App();
                app[0].setVisible(true);
                app[0].open(file);
            }
        });
        return app[0];
    }

    @Test
    public void openingAModelCompilesItAndRunsStartup()
        throws Exception
    {
        // The startup procedure sets g to 7 and makes three ants. The test waits for the three
        // turtles before reading g, and looks the global and the breed up by their upper-case
        // names.
        openApp("@@@ source\nglobals [g]\nbreeds [ants]\nto startup\n  set g 7\n  create-ants 3\nend\n"
                + "@@@ resource\nGRAPHICS-WINDOW\n0\n0\n110\n110\n5\n5\n10.0\n1\n10\n0\n0\n\n"
                + "CC-WINDOW\n0\n120\n300\n250\n\n@@@ version\nnLogo 1.0\n@@@ shapes\n");
        awaitTurtles(3);
        assertEquals(new Integer(7), app.engine.world.getObserverVariableByName("G"));
        assertEquals(3, app.engine.world.getBreed("ANTS").count());
        assertEquals(5, app.engine.world.screenEdgeX());
        assertEquals("nLogo - " , app.getTitle().substring(0, 8));
    }

    @Test
    public void commandTypedInTheCommandCenterChangesTheWorld()
        throws Exception
    {
        openApp("@@@ source\n@@@ resource\nCC-WINDOW\n0\n120\n300\n250\n\n@@@ version\nnLogo 1.0\n");
        final RCCWidget cc = (RCCWidget) first(app, RCCWidget.class);
        onEventThread(new Runnable() {
            public void run()
            {
                // The first text field in the command center is taken as its command line.
                // postActionEvent fires its action listeners as pressing Enter would.
                JTextField line = (JTextField) first(cc, JTextField.class);
                line.setText("crt 4");
                line.postActionEvent();
            }
        });
        awaitTurtles(4);
    }

    @Test
    public void compileErrorInTheProceduresTabIsShownAtItsPosition()
        throws Exception
    {
        // This first compile defines GO, which the last assertion expects to survive the failed
        // compile below.
        openApp("@@@ source\nto go\nend\n");
        final ProceduresTab tab = (ProceduresTab) first(app, ProceduresTab.class);
        final JTextArea text = (JTextArea) first(tab, JTextArea.class);
        // The unknown word starts at offset 16 (6 characters of the first line, 8 of the second, 2
        // of indent), so the selection asserted runs from 16 to 26.
        final String source = "to go\n  crt 1\n  frobnicate\nend\n";
        onEventThread(new Runnable() {
            public void run()
            {
                // The compile button is taken to be the tab's first JButton. doClick runs its
                // listeners before returning, so the error label and selection are set when
                // invokeAndWait returns.
                text.setText(source);
                ((JButton) first(tab, JButton.class)).doClick();
            }
        });
        assertEquals("Nothing named FROBNICATE has been defined", ((JLabel) first(tab, JLabel.class)).getText());
        assertEquals(source.indexOf("frobnicate"), text.getSelectionStart());
        assertEquals(source.indexOf("frobnicate") + "frobnicate".length(), text.getSelectionEnd());
        assertTrue(app.engine.world.model().procedures.get("GO") != null);
    }

    /** The model is saved, the saved file opened and saved again. */
    @Test
    public void savedModelOpensAsTheSameModel()
        throws Exception
    {
        // The model carries info text, a button, slider, switch, choice, monitor, text box, plot
        // and a custom shape. Escaped backslashes and newlines in the text box check that writing
        // and reading them agree.
        String model = "@@@ source\nglobals [g]\nto go\n  crt 1\nend\n@@@ info\nA kite.\n\nIt flies.\n"
                + "@@@ resource\nGRAPHICS-WINDOW\n0\n0\n110\n110\n5\n5\n10.0\n1\n10\n0\n0\n\n"
                + "CC-WINDOW\n0\n120\n300\n250\n\nBUTTON\n0\n260\n90\n293\n\\\nset g g + 1\n0\nOBSERVER\n\n"
                + "SLIDER\n100\n260\n250\n293\ns\n0.0\n10.0\n4.0\n0.5\n\nSWITCH\n100\n300\n200\n333\nsw\n1\n\n"
                + "CHOICE\n100\n340\n230\n385\nc\na\\nb\nb\n\nMONITOR\n0\n340\n90\n385\n\\\ng + s\n\n"
                + "TEXTBOX\n0\n390\n150\n430\nback\\\\slash\\n second line\n\n"
                + "PLOT\n260\n260\n460\n400\n\"Pop\"\n\"time\"\n\"\"\n0.0\n10.0\n0.0\n5.0\ntrue\n"
                + "\"sheep\" 1.0 0 -16777216 true\n\n@@@ version\nnLogo 1.0\n@@@ shapes\n"
                + "kite\nfalse\npolygon 1 150 0 300 150 150 300 0 150\nline 0 0 300 300\n\n";
        openApp(model);
        final File saved = File.createTempFile("saved", ".mdl");
        final File again = File.createTempFile("again", ".mdl");
        saved.deleteOnExit();
        again.deleteOnExit();
        onEventThread(new Runnable() {
            public void run()
            {
                // Saving, reopening the saved file and saving again means the compared output came
                // from a model the app itself wrote and read back.
                app.save(saved);
                app.open(saved);
                app.save(again);
            }
        });
        // Both texts go through the same parser, so the comparison is per section rather than byte
        // for byte.
        Hashtable sections = SLTFilter.parseString(new String(Files.readAllBytes(again.toPath()),
                StandardCharsets.UTF_8));
        assertEquals(SLTFilter.parseString(model), sections);
    }
}
