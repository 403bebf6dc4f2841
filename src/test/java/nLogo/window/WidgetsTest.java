/*
 * Loads a model whose resource section holds eight widget records, then drives its buttons,
 * slider, switch, chooser, monitor, procedures tab and Tools menu the way a user would. Mouse
 * presses are dispatched on the event queue, and the work they start runs elsewhere, so most
 * checks poll a global or a field for up to five seconds before asserting. Each test opens its own
 * app, and tearDown disposes it. Globals are looked up by their upper-case names.
 */
package nLogo.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

import nLogo.agent.Turtle;
import nLogo.nvm.Evaluator;

/**
 * The widgets in the modelling environment's window, loaded from a model and used as a user
 * does: their jobs run through the engine and Tools > Halt stops them, their globals reach the
 * world and leave the code with them.
 */
public class WidgetsTest
{
    /**
     * Each record ends with a blank line and begins with the widget kind. The tests pick widgets
     * by kind and by index, not by their place here.
     */
    private static final String RECORDS =
        "BUTTON\n160\n130\n250\n163\ncount\nset g g + 1\n1\nOBSERVER\n\n"
        + "BUTTON\n0\n0\n90\n33\n\\\nset g g + 1\n0\nOBSERVER\n\n"
        + "BUTTON\n0\n40\n90\n73\nspin\nset heading 7\n1\nTURTLE\n\n"
        + "SLIDER\n100\n0\n250\n33\ns\n0.0\n10.0\n4.0\n0.5\n\n"
        + "SWITCH\n100\n40\n200\n73\nsw\n1\n\n"
        + "CHOICE\n100\n80\n230\n125\nc\na\\nb\nb\n\n"
        + "MONITOR\n0\n80\n90\n125\n\\\ng + s\n\n"
        + "TEXTBOX\n0\n130\n150\n170\nback\\\\slash\\n second line\n\n";

    /**
     * Set by open; tearDown disposes it so no window outlives its test.
     */
    private App app;

    @After
    public void tearDown()
    {
        // The guard covers a test that failed before open assigned the app.
        if (app != null) {
            app.dispose();
        }
    }

    private void open(String source)
        throws Exception
    {
        // The model text has a source, a resource and a version section, each introduced by an @@@
        // line. RECORDS already ends with the blank line that closes its last record.
        app = AppTest.open("@@@ source\n" + source + "\n@@@ resource\n" + RECORDS + "@@@ version\nnLogo 1.0\n");
    }

    private Component widget(Class type)
    {
        return AppTest.first(app, type);
    }

    private static void press(final Component widget, final int x)
        throws Exception
    {
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                // Uses one click of the first button at height 5. invokeAndWait makes the press
                // finish on the event thread before the test goes on.
                widget.dispatchEvent(new MouseEvent(widget, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1,
                        false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Waits up to five seconds for the global to hold the value. */
    private void awaitGlobal(String name, Object value)
        throws InterruptedException
    {
        // Gives up to 100 polls of 50 ms each, about five seconds. The assert afterwards makes a
        // timeout fail with the value actually held.
        for (int i = 0; i < 100 && !value.equals(global(name)); i++) {
            Thread.sleep(50);
        }
        assertEquals(value, global(name));
    }

    private Object global(String name)
    {
        return app.engine.world.getObserverVariableByName(name);
    }

    private void run(String commands)
    {
        // Runs the commands as the observer, as typed into a command line.
        new Evaluator(app.engine).evaluateCommands(commands, nLogo.agent.Observer.class, true);
    }

    @Test
    public void buttonRunsItsCodeOnceAndPopsUp()
        throws Exception
    {
        open("globals [g]");
        Vector buttons = AppTest.find(app, SaveableButtonWidget.class, new Vector());
        SaveableButtonWidget once = (SaveableButtonWidget) buttons.elementAt(1);
        press(once, 5);
        // G starts at 0, so one press gives 1.
        awaitGlobal("G", new Integer(1));
        // a press is taken again only once the button has popped up
        for (int i = 0; i < 100 && new Integer(1).equals(global("G")); i++) {
            press(once, 5);
            Thread.sleep(50);
        }
        // The loop stops as soon as G leaves 1, so a second run that was taken shows as exactly 2.
        assertEquals(new Integer(2), global("G"));
    }

    @Test
    public void foreverTurtleButtonTakesInNewTurtlesAndStopsWhenPressed()
        throws Exception
    {
        open("globals [g]");
        SaveableButtonWidget spin = (SaveableButtonWidget)
            AppTest.find(app, SaveableButtonWidget.class, new Vector()).elementAt(0);
        // Creates turtle 0 before the forever button starts.
        run("crt 1");
        press(spin, 5);
        assertTrue(spin.foreverOn());
        // Turtle 1 is born while the button is already running, so its heading of 7 shows each
        // pass takes in new turtles.
        run("crt 1");
        Turtle joined = app.engine.world.getTurtle(1);
        for (int i = 0; i < 100 && joined.heading() != 7; i++) {
            Thread.sleep(50);
        }
        assertEquals(7, joined.heading(), 0);
        press(spin, 5);
        // A second press turns forever off, but the running job may finish its pass first, hence
        // the poll.
        for (int i = 0; i < 100 && spin.foreverOn(); i++) {
            Thread.sleep(50);
        }
        assertFalse(spin.foreverOn());
    }

    @Test
    public void sliderSwitchAndChooserSetTheirGlobals()
        throws Exception
    {
        open("globals [g]");
        // These starting values come from the slider, switch and chooser records.
        assertEquals(new Double(4), global("S"));
        assertEquals(Boolean.TRUE, global("SW"));
        assertEquals("b", global("C"));
        SliderWidget slider = (SliderWidget) widget(SliderWidget.class);
        // A press at the slider's middle is expected to leave S at 5.
        press(slider, slider.getWidth() / 2);
        awaitGlobal("S", new Double(5));
        press(widget(SwitchWidget.class), 5);
        awaitGlobal("SW", Boolean.FALSE);
        ChoiceWidget chooser = (ChoiceWidget) widget(ChoiceWidget.class);
        chooser.name("d");
        chooser.choices("x\ny");
        // Renaming the chooser to d declares D at once and sets it to the first choice, x, so no
        // wait is needed.
        chooser.editFinished();
        assertEquals("x", global("D"));
        slider.nameWrapper("t");
        slider.editFinished();
        // The renamed slider keeps the value it held, 5, under its new global T.
        assertEquals(new Double(5), global("T"));
    }

    @Test
    public void haltStopsTheForeverButtonsAndTheWorld()
        throws Exception
    {
        open("globals [g]");
        Vector buttons = AppTest.find(app, SaveableButtonWidget.class, new Vector());
        SaveableButtonWidget count = (SaveableButtonWidget) buttons.elementAt(2);
        SaveableButtonWidget spin = (SaveableButtonWidget) buttons.elementAt(0);
        run("crt 1");
        press(count, 5);
        press(spin, 5);
        // Waiting for G to reach 3 shows the counting button is running pass after pass.
        for (int i = 0; i < 100 && ((Number) global("G")).intValue() < 3; i++) {
            Thread.sleep(50);
        }
        assertTrue(count.foreverOn() && spin.foreverOn());
        Menu tools = app.getMenuBar().getMenu(1);
        MenuItem halt = tools.getItem(0);
        assertEquals("Halt", halt.getLabel());
        // Dispatching the action to the menu item runs its listeners, as choosing Halt would.
        halt.dispatchEvent(new ActionEvent(halt, ActionEvent.ACTION_PERFORMED, "Halt"));
        for (int i = 0; i < 100 && (count.foreverOn() || spin.foreverOn()); i++) {
            Thread.sleep(50);
        }
        assertFalse(count.foreverOn());
        assertFalse(spin.foreverOn());
        Object stopped = global("G");
        // G must not change over 300 ms, so no job is still running.
        Thread.sleep(300);
        assertEquals(stopped, global("G"));
    }

    @Test
    public void aDeletedSlidersGlobalLeavesTheCode()
        throws Exception
    {
        // go uses s, the slider's global, so deleting the slider must make this code fail to
        // compile.
        open("globals [g]\nto go\n  set s 1\nend");
        final ProceduresTab tab = (ProceduresTab) widget(ProceduresTab.class);
        final JLabel error = (JLabel) AppTest.first(tab, JLabel.class);
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                ((WidgetResizeControl) widget(SliderWidget.class).getParent()).selected(true);
                ((DeleteControl) widget(DeleteControl.class)).doClick();
            }
        });
        assertEquals("Nothing named S has been defined", error.getText());
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                ((JTextArea) AppTest.first(tab, JTextArea.class)).setText("globals [g]\nto go\n  crt 1\nend");
                ((JButton) AppTest.first(tab, JButton.class)).doClick();
            }
        });
        // A single space clears the error label once code without s compiles, and GO is defined
        // again.
        assertEquals(" ", error.getText());
        assertTrue(app.engine.world.model().procedures.get("GO") != null);
    }

    @Test
    public void monitorFollowsItsReporterAndOutlivesAnError()
        throws Exception
    {
        open("globals [g]");
        MonitorWidget monitor = (MonitorWidget) widget(MonitorWidget.class);
        // The reporter is g + s: 0 plus the slider's 4 gives 4.0.
        awaitValue(monitor, new Double(4));
        run("set g true");
        // g + s with g true fails, and the monitor keeps null instead of stopping.
        awaitValue(monitor, null);
        run("set g 41");
        // 41 + 4 gives 45.0 once the error is gone.
        awaitValue(monitor, new Double(45));
    }

    /** Waits up to five seconds for the monitor to keep the value. */
    private static void awaitValue(MonitorWidget monitor, Object value)
        throws Exception
    {
        // Reads the monitor's private value field by reflection.
        Field kept = MonitorWidget.class.getDeclaredField("value");
        kept.setAccessible(true);
        // Compares string forms so a null value can be polled for too. The final assert then
        // checks the exact type.
        for (int i = 0; i < 100 && !String.valueOf(value).equals(String.valueOf(kept.get(monitor))); i++) {
            Thread.sleep(50);
        }
        assertEquals(value, kept.get(monitor));
    }
}
