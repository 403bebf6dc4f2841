/*
 * Checks the view's tools inside a shown App. These are setting the patch size on the graphics
 * widget, inspecting the agents under a point through the view's context menu, and editing shapes
 * in the editor opened from the Tools menu. setUp loads a model with one view and a turtle
 * variable, links a ShapeEvents recorder under the engine, and creates one turtle at xcor 2 with
 * energy 7. Inspector windows are then found among all frames by their titles.
 */
package nLogo.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nLogo.agent.Observer;
import nLogo.event.AddShapeEvent;
import nLogo.event.AddShapeEventHandler;
import nLogo.event.EventLinkComponent;
import nLogo.event.RemoveShapeEvent;
import nLogo.event.RemoveShapeEventHandler;
import nLogo.nvm.Evaluator;
import nLogo.shapes.ShapeList;
import nLogo.shapes.ShapesManager;

/**
 * The view's tools as the window joins them: its patch size, the inspector of its context menu,
 * and the shapes editor of the Tools menu.
 */
public class ViewToolsTest
{
    private App app;
    /** The shape events that reached the engine's tree. */
    private final Vector shapeEvents = new Vector();

    /**
     * Linked under the engine, so each add and remove shape event passing through it is appended
     * to shapeEvents in arrival order.
     */
    private class ShapeEvents
        implements EventLinkComponent, AddShapeEventHandler, RemoveShapeEventHandler
    {
        public Component getLinkParent()
        {
            return app.engine;
        }

        public void handleAddShapeEvent(AddShapeEvent e)
        {
            shapeEvents.addElement("add");
        }

        public void handleRemoveShapeEvent(RemoveShapeEvent e)
        {
            shapeEvents.addElement("remove");
        }
    }

    @Before
    public void setUp()
        throws Exception
    {
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                app = new App();
                app.setVisible(true);
                app.load("test", "@@@ source\nturtles-own [energy]\n@@@ resource\n"
                        + "GRAPHICS-WINDOW\n0\n0\n110\n110\n5\n5\n10.0\n1\n10\n0\n0\n\n"
                        + "@@@ version\nnLogo 1.0\n@@@ shapes\n");
                app.engine.addLinkComponent(new ShapeEvents());
            }
        });
        // run is called after invokeAndWait returns, so the model is loaded and the recorder
        // linked before the turtle is made.
        run("cct 1 [ set energy 7 set xcor 2 ]");
    }

    /** The window, the inspectors and the shapes editor. */
    @After
    public void tearDown()
    {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            frames[i].dispose();
        }
    }

    private void run(String commands)
    {
        // evaluateCommands returns null on success; a compile error fails the test.
        assertNull(new Evaluator(app.engine).evaluateCommands(commands, Observer.class, true));
    }

    private static void onEventThread(Runnable r)
        throws Exception
    {
        EventQueue.invokeAndWait(r);
    }

    private static void click(Container container, String label)
    {
        // Clicks every button in the tree with exactly that text. A label that matches no button
        // does nothing.
        Vector buttons = AppTest.find(container, JButton.class, new Vector());
        for (int i = 0; i < buttons.size(); i++) {
            if (((JButton) buttons.elementAt(i)).getText().equals(label)) {
                ((JButton) buttons.elementAt(i)).doClick();
            }
        }
    }

    /** A new patch size alone resizes the view and keeps the patches and turtles. */
    @Test
    public void patchSizeResizesTheViewOnly()
    {
        GraphicsWidget widget = app.engine.graphicsWidget;
        // With eleven patches per side, a patch size of 20 makes the view 220 pixels square. The
        // unchanged patch count (11 × 11 = 121) and turtle count show the world was not rebuilt.
        widget.patchSize(20);
        widget.editFinished();
        assertEquals(220, widget.getWidth());
        assertEquals(220, widget.getParent().getHeight());
        assertEquals(121, app.engine.world.patches().count());
        assertEquals(1, app.engine.world.turtles().count());
    }

    /** Waits up to five seconds for the value of the row of that name. */
    private static void awaitRow(JTable table, String name, String value)
        throws InterruptedException
    {
        String found = null;
        // The sleep sits in the loop's update part, so each pass after the first comes 50 ms
        // later. The row's name serves as the assertion message when the value never appears.
        for (int i = 0; i < 100 && !value.equals(found); i++, Thread.sleep(50)) {
            for (int row = 0; row < table.getRowCount(); row++) {
                if (table.getValueAt(row, 0).equals(name)) {
                    found = (String) table.getValueAt(row, 1);
                }
            }
        }
        assertEquals(name, value, found);
    }

    /** Inspects each agent of the context menu at the patch 2 0: the patch, then its turtle. */
    private JTable[] inspectAt2And0()
        throws Exception
    {
        // The AWT menu is filled but never shown; its items' listeners are called directly.
        final Menu menu = new Menu();
        onEventThread(new Runnable() {
            public void run()
            {
                // Patches are 10 pixels wide with the origin patch at column and row 5, so x 75
                // falls in column 7 (pxcor 2) and y 55 in row 5 (pycor 0), where the turtle made
                // in setUp stands.
                app.engine.graphicsWindow.populateContextMenu(menu, new Point(75, 55));
                // Only items at even positions are fired, which the test expects to be the inspect
                // entries for the patch and then the turtle.
                for (int i = 0; i < menu.getItemCount(); i += 2) {
                    menu.getItem(i).getActionListeners()[0].actionPerformed(
                            new ActionEvent(menu.getItem(i), 0, ""));
                }
            }
        });
        JTable[] tables = new JTable[2];
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            // Frames are told apart by title. isDisplayable skips frames already disposed, which
            // getFrames can still return.
            int which = frames[i].getTitle().equals("patch 2 0") ? 0 : frames[i].getTitle().equals("turtle 0") ? 1 : -1;
            if (which >= 0 && frames[i].isDisplayable()) {
                tables[which] = (JTable) AppTest.first(frames[i], JTable.class);
            }
        }
        return tables;
    }

    @Test
    public void inspectorsListTheVariablesAndFollowTheirValues()
        throws Exception
    {
        JTable[] tables = inspectAt2And0();
        // The turtle's 9 rows include the energy variable declared by the model.
        assertEquals(4, tables[0].getRowCount());
        awaitRow(tables[0], "PXCOR", "2");
        assertEquals(9, tables[1].getRowCount());
        awaitRow(tables[1], "SHAPE", "\"default\"");
        awaitRow(tables[1], "ENERGY", "7");
        // Changing both agents after the inspectors opened checks that their rows are refreshed
        // from the world rather than fixed when they opened.
        run("set energy-of turtle 0 8 set pcolor-of patch 2 0 15");
        awaitRow(tables[1], "ENERGY", "8");
        awaitRow(tables[0], "PCOLOR", "15");
    }

    @Test
    public void shapesEditorNewApplyAndDeleteChangeTheModelsShapes()
        throws Exception
    {
        final ShapeList shapes = app.engine.shapeList;
        // Menu index 1 is taken to be Tools, and its Shapes Editor item is fired with a null
        // event.
        final Menu tools = app.getMenuBar().getMenu(1);
        onEventThread(new Runnable() {
            public void run()
            {
                for (int i = 0; i < tools.getItemCount(); i++) {
                    if (tools.getItem(i).getLabel().equals("Shapes Editor")) {
                        tools.getItem(i).getActionListeners()[0].actionPerformed(null);
                    }
                }
            }
        });
        final ShapesManager editor = (ShapesManager) app.engine.shapesManager;
        final JTextField name = (JTextField) AppTest.first(editor, JTextField.class);
        final JTextArea lines = (JTextArea) AppTest.first(editor, JTextArea.class);
        // The message label is taken to be the last JLabel in the editor's tree.
        final JLabel message = (JLabel) AppTest.find(editor, JLabel.class, new Vector()).lastElement();
        onEventThread(new Runnable() {
            public void run()
            {
                editor.selectShapeName("square");
                name.setText("box");
                click(editor, "New");
                assertEquals("box", shapes.getShape("box").name());
                assertEquals(shapes.getShape("square").toLines().subList(1, 3),
                        shapes.getShape("box").toLines().subList(1, 3));

                // A name already taken by a shape is refused with a message instead of making a
                // second shape.
                name.setText("Circle");
                click(editor, "New");
                assertEquals("The name \"Circle\" is empty or already used", message.getText());

                // Apply replaces box with the typed lines, whose second line makes it not
                // rotatable.
                lines.setText("box\nfalse\ncircle 1 0 0 300\n");
                click(editor, "Apply");
                assertFalse(shapes.getShape("box").rotatable());

                // An unreadable line rejects the whole Apply, so box keeps the single circle
                // element it had before.
                lines.setText("box\ntrue\npolygon 1 10 x\n");
                click(editor, "Apply");
                assertEquals("can't read the shape line \"polygon 1 10 x\"", message.getText());
                assertEquals(1, shapes.getShape("box").elements().size());

                // After Delete, asking for box falls back to the default shape.
                click(editor, "Delete");
                assertEquals("default", shapes.getShape("box").name());
            }
        });
        // The events are recorded on the test's own link, so this checks what the engine's tree
        // received over the whole session, not only the shape list.
        assertEquals("[add, add, remove]", shapeEvents.toString());
    }
}
