/*
 * Edits the interface of a shown App through the same events a user causes. Mouse events sent to
 * the view's resize control move and resize it. An EditWidgetEvent opens the properties dialog,
 * whose fields and buttons are then driven directly. The zoom control scales the widgets and back.
 * setUp loads a model holding only a view and a command center, and selects the view's resize
 * control, so each mouse event in the tests acts on a selected view.
 */
package nLogo.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nLogo.event.EditWidgetEvent;
import nLogo.window.properties.PropertiesDialog;

/**
 * Editing the interface through the real container: dragging and resizing by the mouse, the
 * properties dialog, and zoom.
 */
public class InterfaceEditingTest
{
    private static final String MODEL = "@@@ resource\n"
        + "GRAPHICS-WINDOW\n100\n100\n210\n210\n5\n5\n10.0\n1\n10\n0\n0\n\n"
        + "CC-WINDOW\n0\n300\n300\n400\n\n@@@ version\nnLogo 1.0\n@@@ shapes\n";
    private App app;
    private InterfaceWidgetContainer container;
    private WidgetResizeControl view;

    @Before
    public void setUp()
        throws Exception
    {
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                app = new App();
                app.setVisible(true);
                app.load("test", MODEL);
                container = (InterfaceWidgetContainer) AppTest.first(app, InterfaceWidgetContainer.class);
                // The graphics widget sits inside a WidgetResizeControl, and selecting that
                // control makes its border active for dragging and resizing.
                view = (WidgetResizeControl) app.engine.graphicsWidget.getParent();
                view.selected(true);
            }
        });
    }

    @After
    public void tearDown()
    {
        app.dispose();
    }

    private void mouse(final int id, final int x, final int y)
        throws Exception
    {
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                // The event carries button one held down and a click count of one. Coordinates are
                // in the view's own space, so negative values lie above and to the left of it.
                view.dispatchEvent(new MouseEvent(view, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
                                                  false, MouseEvent.BUTTON1));
            }
        });
    }

    @Test
    public void aDragIsKeptInsideTheContainer()
        throws Exception
    {
        // Dragging thousands of pixels past the top-left corner shows the clamp. The view may
        // leave the container on the left only until its right edge is at 18, and its top stops at
        // 10.
        mouse(MouseEvent.MOUSE_PRESSED, 50, 50);
        mouse(MouseEvent.MOUSE_DRAGGED, -2000, -2000);
        mouse(MouseEvent.MOUSE_RELEASED, -2000, -2000);
        Rectangle bounds = view.getBounds();
        assertEquals(18, bounds.x + bounds.width);
        assertEquals(10, bounds.y);
    }

    @Test
    public void resizingTheViewKeepsItsPatchesSquare()
        throws Exception
    {
        Rectangle before = view.getUnselectedBounds();
        // This point is two pixels inside the bottom-right corner, taking the selected size as the
        // unselected width plus BORDER on each side, so the press lands on the corner handle.
        int corner = before.width + 2 * WidgetResizeControl.BORDER - 2;
        mouse(MouseEvent.MOUSE_PRESSED, corner, corner);
        // The drag is 55 pixels right and none down. With eleven patches per side, 110 + 55 = 165
        // gives a patch size of 15, and the height follows to 165 so patches stay square.
        mouse(MouseEvent.MOUSE_DRAGGED, corner + 55, corner);
        mouse(MouseEvent.MOUSE_RELEASED, corner + 55, corner);
        Rectangle after = view.getUnselectedBounds();
        assertEquals(before.getLocation(), after.getLocation());
        assertEquals(165, after.width);
        assertEquals(165, after.height);
        assertEquals(15.0, app.engine.graphicsWidget.patchSize(), 0);
    }

    /** Raises the edit as the context menu does and waits for the dialog. */
    private PropertiesDialog openDialog()
        throws Exception
    {
        // invokeLater keeps the test thread free while the event is raised. If showing the dialog
        // blocks until it closes, invokeAndWait here would never return.
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                new EditWidgetEvent(view, false).raise();
            }
        });
        return dialog();
    }

    private static PropertiesDialog dialog()
        throws Exception
    {
        // Checks the open windows every 50 ms for about five seconds and returns the first
        // PropertiesDialog that is showing.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof PropertiesDialog && windows[j].isShowing()) {
                    return (PropertiesDialog) windows[j];
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no properties dialog");
    }

    /** Fills in the view's edge x, patch size and shapes, if given an edge, and presses. */
    private void press(final PropertiesDialog dialog, final String label, final String edgeX)
        throws Exception
    {
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                if (edgeX != null) {
                    // Text fields are picked by their position in the dialog's component tree:
                    // index 0 is edge x and index 2 is the patch size, and the first check box
                    // holds shapes.
                    Vector fields = AppTest.find(dialog, JTextField.class, new Vector());
                    ((JTextField) fields.elementAt(0)).setText(edgeX);
                    ((JTextField) fields.elementAt(2)).setText("8.0");
                    ((JCheckBox) AppTest.first(dialog, JCheckBox.class)).setSelected(false);
                }
                // Every button whose text matches is clicked, not only the first.
                Vector buttons = AppTest.find(dialog, JButton.class, new Vector());
                for (int i = 0; i < buttons.size(); i++) {
                    if (((JButton) buttons.elementAt(i)).getText().equals(label)) {
                        ((JButton) buttons.elementAt(i)).doClick();
                    }
                }
            }
        });
        // The empty task returns only after events queued while the click was handled have run, so
        // the assertions that follow see the dialog's result.
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
            }
        });
    }

    @Test
    public void aNewWidgetWhoseEditIsCancelledIsRemoved()
        throws Exception
    {
        final int widgets = container.getComponentCount();
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                ((CreationControl) AppTest.first(app, CreationControl.class)).setSelected(true);
            }
        });
        // invokeLater is used because the click opens the properties dialog for the new widget.
        // MOUSE_PRESSED and MOUSE_RELEASED are consecutive AWT ids, so the loop sends a press and
        // then a release at (300, 20).
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                for (int id = MouseEvent.MOUSE_PRESSED; id <= MouseEvent.MOUSE_RELEASED; id++) {
                    container.dispatchEvent(new MouseEvent(container, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                                                           300, 20, 1, false, MouseEvent.BUTTON1));
                }
            }
        });
        PropertiesDialog dialog = dialog();
        // The new widget is a button, wrapped in its own resize control and placed first in the
        // container. Cancelling its first edit must remove it again.
        assertTrue(container.getComponent(0) instanceof WidgetResizeControl);
        assertTrue(((WidgetResizeControl) container.getComponent(0)).widgetControlled() instanceof SaveableButtonWidget);
        assertEquals(widgets + 1, container.getComponentCount());
        press(dialog, "Cancel", null);
        assertEquals(widgets, container.getComponentCount());
    }

    @Test
    public void cancelChangesNothingAndOkSetsEachProperty()
        throws Exception
    {
        GraphicsWidget widget = app.engine.graphicsWidget;
        // Cancel is pressed after edge x 8, patch size 8.0 and shapes off have been typed, so each
        // value asserted next must still be the one from before the edit.
        press(openDialog(), "Cancel", "8");
        assertEquals(5, widget.screenedgex());
        assertEquals(10.0, widget.patchSize(), 0);
        assertTrue(widget.refreshshaped());
        assertTrue(container.isAncestorOf(widget));

        press(openDialog(), "OK", "8");
        assertEquals(8, widget.screenedgex());
        // Edge x 8 gives 2 × 8 + 1 = 17 columns while the eleven rows are unchanged, so the world
        // holds 187 patches.
        assertEquals(17, app.engine.world.patches().count() / 11);
        assertEquals(8.0, widget.patchSize(), 0);
        assertFalse(widget.refreshshaped());
        assertFalse(view.selected());
    }

    @Test
    public void zoomingLargerThenNormalRestoresTheBounds()
        throws Exception
    {
        final ZoomControl zoom = app.zoomControl;
        final Rectangle before = view.getUnselectedBounds();
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                // Both zoom steps and the check of the zoomed bounds run in one event-thread task,
                // so no other queued event runs between them. A failed assertion there reaches the
                // test wrapped in an InvocationTargetException.
                zoom.zoom(1);
                assertEquals(new Rectangle(125, 125, 138, 138), view.getBounds());
                zoom.zoom(0);
            }
        });
        assertEquals(before, view.getBounds());
    }
}
