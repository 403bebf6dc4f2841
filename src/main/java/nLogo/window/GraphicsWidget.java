/*
 * Wraps the world view (a GraphicsWindow) as an editable, saveable interface widget. Most property
 * accessors delegate to the window's graphicsPainter. Edge and patch-size setters only record that
 * something changed, and editFinished later applies the change in one resize under a modal
 * progress dialog. Drag-resizing is constrained so patches stay square. load reads a vector of
 * strings by position and rebuilds the patches, while save writes the matching lines in order.
 */
package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.ModalProgressTask;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.AddShapeEventRaiser;
import nLogo.event.DirtyEvent;
import nLogo.event.DirtyEventRaiser;
import nLogo.event.EditWidgetEventRaiser;
import nLogo.event.FileSavedEventRaiser;
import nLogo.event.InspectAgentEventRaiser;
import nLogo.event.RemovePrimJobsEvent;
import nLogo.event.RemovePrimJobsEventRaiser;
import nLogo.event.RemoveShapeEventRaiser;
import nLogo.event.WidgetSizeEvent;
import nLogo.event.WidgetSizeEventRaiser;
import nLogo.util.Exceptions;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

public class GraphicsWidget
        extends WidgetContainer
        implements GraphicsWindowInterface,
        Saveable,
        Editable,
        RemovePrimJobsEventRaiser,
        WidgetSizeEventRaiser,
        DirtyEventRaiser,
        AddShapeEventRaiser,
        RemoveShapeEventRaiser,
        FileSavedEventRaiser,
        InspectAgentEventRaiser,
        EditWidgetEventRaiser {

    /**
     * Engine whose world is resized, cleared and locked here; setBounds locks on nle.world while
     * load locks on nle itself.
     */
    private final Engine nle;
    /**
     * Holds the graphicsPainter, which owns nearly all state exposed by this widget's getters and
     * setters.
     */
    public final GraphicsWindow graphicsWindow;

    public String classDisplayName() {
        return "Graphics";
    }

    /**
     * Stays null until the constructor calls addProperties.
     */
    private Vector propertySet = null;
    /**
     * Each description's first string matches a getter/setter pair on this class, so renaming a
     * method here means renaming its property key too.
     */
    private final void addProperties() {
        propertySet(new Vector());
        propertySet().addElement(new PropertyDescription("screenedgex", "Screen Edge X", "Integer", 0, true));
        propertySet().addElement(new PropertyDescription("screenedgey", "Screen Edge Y", "Integer", 0, false));
        propertySet().addElement(new PropertyDescription("patchSize", "Patch Size (pixels)", "Double", 0, false));
        propertySet().addElement(new PropertyDescription("fontSize", "Font Size (of turtle and patch labels)", "Integer", 0, false));
        propertySet().addElement(new PropertyDescription("refreshshaped", "Turtle Shapes", "Boolean", 0, false));
        propertySet().addElement(new PropertyDescription("scalableTurtleSize", "Turtle Sizes (experimental)", "Boolean", 0, false));
        propertySet().addElement(new PropertyDescription("exactDraw", "Exact Turtle Positions (experimental)", "Boolean", 0, false));
    }

    public String setType() {
        return "Graphics";
    }

    public Vector propertySet() {
        return propertySet;
    }

    public void propertySet(Vector propertySet) {
        this.propertySet = propertySet;
    }

    /**
     * These two flags build up over several setter calls during one edit and are cleared only by
     * editFinished once the resize has run.
     */
    private boolean edgesChanged = false;
    private boolean patchSizeChanged = false;
    /**
     * Fallbacks that load uses when an entry is too short to carry the exact-draw and turtle-size
     * slots.
     */
    private boolean exactDrawDefaultValue = false;
    private boolean scalableTurtleSizeDefaultValue = false;
    /**
     * Does nothing unless an edge or the patch size changed. Patches are recreated only for an
     * edge change, so a patch-size-only edit just resizes the view before the model is marked
     * dirty.
     */
    public void editFinished() {
        if (edgesChanged || patchSizeChanged) {
            resizeWithProgress(edgesChanged);
            edgesChanged = false;
            patchSizeChanged = false;
            new DirtyEvent(this).raise();
        }
    }
    public void editWidgetFinished(Editable target, boolean cancelled) {
        editFinished();
    }
    /**
     * Graphics are switched off for the duration of the task and switched back on with
     * graphicsOnNoUpdate followed by one explicit repaint. Runtime exceptions inside the task are
     * handled there, so the restore step after it still runs.
     */
    private final void resizeWithProgress(final boolean hardReset) {
        boolean oldGraphicsOn = graphicsWindow.graphicsPainter.graphicsOn();
        if (oldGraphicsOn)
            graphicsWindow.graphicsPainter.graphicsOn(false);
        new ModalProgressTask(InterfaceUtils.getFrame(this), new Runnable() {
            public final void run() {
                try {
                    resetSize();
                    if (hardReset) {
                        // Prim jobs are removed before createPatches replaces the patch grid.
                        new RemovePrimJobsEvent(GraphicsWidget.this).raise();
                        nle.world.createPatches(screenedgex(), screenedgey());
                    }
                }
                catch(RuntimeException ex) {
                    Exceptions.handle(ex);
                }
            }
        }, "Resizing...");
        if (oldGraphicsOn) {
            graphicsWindow.graphicsPainter.graphicsOnNoUpdate(true);
            repaint();
        }
    }
    /**
     * An edge e means a screen width of 2e+1 patches, for example 5 gives 11. A negative input is
     * clamped to 0, giving width 1. screenSizeXNew is called before the ||, so it always runs, and
     * an earlier true flag is never reset to false.
     */
    public void screenedgex(int screenedgex) {
        // protect against negative input
        screenedgex = Math.max(screenedgex,0);
        edgesChanged = graphicsWindow.graphicsPainter.screenSizeXNew(2 * screenedgex + 1) || edgesChanged;
    }
    public int screenedgex() {
        // Inverts the 2e+1 mapping with integer division, so a size of 11 gives back 5.
        return (graphicsWindow.graphicsPainter.screenSizeX() - 1) / 2;
    }
    public void screenedgey(int screenedgey) {
        // protect against negative input
        screenedgey = Math.max(screenedgey,0);
        edgesChanged = graphicsWindow.graphicsPainter.screenSizeYNew(2 * screenedgey + 1) || edgesChanged;
    }
    public int screenedgey() {
        return (graphicsWindow.graphicsPainter.screenSizeY() - 1) / 2;
    }
    /**
     * Unlike the single-edge setters, this applies at once rather than waiting for editFinished.
     * Both size setters are evaluated before the check, so changing only one of them still
     * triggers the patch rebuild.
     */
    public void screenedgexandy(int screenedgex, int screenedgey) {
        // protect against negative input
        screenedgex = Math.max(screenedgex,0);
        screenedgey = Math.max(screenedgey,0);
        boolean changed;
        changed = graphicsWindow.graphicsPainter.screenSizeXNew(2 * screenedgex + 1);
        changed = graphicsWindow.graphicsPainter.screenSizeYNew(2 * screenedgey + 1) || changed;
        if (changed) {
            new RemovePrimJobsEvent(this).raise();
            resetSize();
            nle.world.createPatches(screenedgex(), screenedgey());
        }
    }
    /**
     * Like the edge setters, this only records the change, and the resize happens in editFinished.
     * doLayout runs right away regardless.
     */
    public void patchSize(double size) {
        patchSizeChanged = graphicsWindow.graphicsPainter.patchSizeNew(size) || patchSizeChanged;
        doLayout();
    }
    public double patchSize() {
        return graphicsWindow.graphicsPainter.patchSize();
    }
    private final boolean shaped() {
        return graphicsWindow.graphicsPainter.shapesOn();
    }
    private final void shaped(boolean shaped) {
        graphicsWindow.graphicsPainter.shapesOnNew(shaped);
    }
    /**
     * Property-facing name for the painter's shapes flag, read and written under the key
     * "refreshshaped". The setter repaints so the change shows without waiting for the next tick.
     */
    public boolean refreshshaped() {
        return graphicsWindow.graphicsPainter.shapesOn();
    }
    public void refreshshaped(boolean value) {
        shaped(value);
        repaint();
    }
    public void exactDraw(boolean value) {
        graphicsWindow.graphicsPainter.exactDraw(value);
    }
    public boolean exactDraw() {
        return graphicsWindow.graphicsPainter.exactDraw();
    }
    public boolean scalableTurtleSize() {
        return graphicsWindow.graphicsPainter.scalableTurtleSize();
    }
    public void scalableTurtleSize(boolean value) {
        graphicsWindow.graphicsPainter.scalableTurtleSize(value);
    }
    public boolean cached() {
        return graphicsWindow.graphicsPainter.cachedOn();
    }
    public void cached(boolean cached) {
        graphicsWindow.graphicsPainter.cachedOnNew(cached);
    }

    public Dimension getPreferredSize(Font font) {
        return new Dimension(0, 0);
    }
    public boolean needsPreferredWidthFudgeFactor() {
        return false;
    }
    public Dimension getMinimumSize() {return graphicsWindow.getMinimumSize();}

    /**
     * Compares all four values first, so setting identical bounds raises no WidgetSizeEvent and
     * keeps the painter's cache. Any exception is passed to Exceptions.handle instead of
     * propagating to the layout code.
     */
    public void setBounds(int x, int y, int width, int height) {
        // only act when the bounds actually change
        try {
            Rectangle bounds = getBounds();
            if ((width != bounds.width) || (height != bounds.height) ||
                    (x != bounds.x) || (y != bounds.y)) {
                super.setBounds(x, y, width, height);
                new WidgetSizeEvent(this).raise();
                // the cached graphics no longer match the new bounds, so discard them
                synchronized (nle.world) {
                    graphicsWindow.graphicsPainter.discardCachedGraphics();
                }
            }
        }
        catch(Exception ex) {
            Exceptions.handle(ex);
        }
    }
    public void setBounds(Rectangle bounds) {
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }
    /**
     * The size comes from the window's calculated size, which depends on the screen size and patch
     * size already stored in the painter.
     */
    private final void resetSize() {
        setSize(graphicsWindow.getCalculatedSize());
        doLayout();
    }
    /// constraining

    public Rectangle constrainDrag(Rectangle newBounds, Rectangle originalBounds, int mouseMode) {
        // the user might try to do nonproportional scaling, but we always constrain it
        // to be proportional so that patches stay square.
        double newPatchSize;
        // When neither dimension changed, this first branch is taken and the width ratio decides.
        if (newBounds.height == originalBounds.height)
            // if drag width (but not height), scale height and center width
            newPatchSize = (double)newBounds.width / graphicsWindow.graphicsPainter.screenSizeX();
        else if (newBounds.width == originalBounds.width)
            // if drag height (but not width), scale width and center height
            newPatchSize = (double)newBounds.height / graphicsWindow.graphicsPainter.screenSizeY();
        else
            // if drag both height and width, constrain to larger of the two
            newPatchSize = Math.max(
                    (double)newBounds.width / graphicsWindow.graphicsPainter.screenSizeX(),
                    (double)newBounds.height / graphicsWindow.graphicsPainter.screenSizeY());
        int newWidth = (int)(newPatchSize * graphicsWindow.graphicsPainter.screenSizeX());
        int newHeight = (int)(newPatchSize * graphicsWindow.graphicsPainter.screenSizeY());
        // In the example above, widthAdjust is 121-132 = -11, and NW then moves newX left by 11 so
        // the right edge stays under the fixed corner.
        int widthAdjust = newBounds.width - newWidth;  // will be positive if constrained smaller
        int heightAdjust = newBounds.height - newHeight;
        // first use the difference to keep bounds moving along with mouse properly
        int newX = newBounds.x;
        int newY = newBounds.y;
        // For handles on the north or west side, the origin is shifted by the adjustment so that
        // the opposite edge stays where it was. South and east handles leave the origin as
        // dragged.
        switch (mouseMode) {
            case WidgetResizeControl.NE:
                newY = newY + heightAdjust;
                break;
            case WidgetResizeControl.NW:
                newX = newX + widthAdjust;
                newY = newY + heightAdjust;
                break;
            case WidgetResizeControl.SW:
                newX = newX + widthAdjust;
                break;
            case WidgetResizeControl.W:
                newX = newX + widthAdjust;
                break;
            case WidgetResizeControl.N:
                newY = newY + heightAdjust;
                break;
        }
        // center the remaining edge for some drag modes
        switch (mouseMode) {
            case WidgetResizeControl.S:
            case WidgetResizeControl.N:
                int midpointX = originalBounds.x + (originalBounds.width / 2);
                newX = midpointX - (newWidth / 2);
                break;
            case WidgetResizeControl.W:
            case WidgetResizeControl.E:
                int midpointY = originalBounds.y + (originalBounds.height / 2);
                newY = midpointY - (newHeight / 2);
                break;
        }
        return new Rectangle(newX, newY, newWidth, newHeight);
    }

    /**
     * graphicsWindow must exist before addProperties or any accessor runs, because every property
     * delegates to its painter.
     */
    public GraphicsWidget(Engine nle) {
        this.nle = nle;
        graphicsWindow = new GraphicsWindow(nle, this);
        addProperties();
        setBackground(InterfaceColors.GRAPHICS_BACKGROUND);
        setOpaque(true);
        setLayout(new BorderLayout());
        add(graphicsWindow, BorderLayout.CENTER);
    }

    public void paintComponent(Graphics g) {
        // nothing of our own to paint; only the children are drawn
        paintChildren(g);
    }

    /**
     * Reads this widget's font, which setFont keeps equal to the window's font.
     */
    public int fontSize() {
        return getFont().getSize();
    }
    /**
     * Keeps the window font's name and style and changes only the size. setFont then applies the
     * new font to both components and marks patches dirty.
     */
    public void fontSize(int fontSize) {
        Font font = graphicsWindow.getFont();
        Font newFont = new Font(font.getName(), font.getStyle(), fontSize);
        setFont(newFont);
        graphicsWindow.setFont(newFont);
    }
    // have to override setFont to set the font of our graphics window, too.
    @Override public void setFont(Font font) {
        super.setFont(font);
        graphicsWindow.setFont(font);
        // ensure agent labels redraw immediately
        nle.world.markAllPatchesDirty();
        repaint();
    }

    public boolean zoomSubcomponents() {
        return true;
    }

    public Component getComponent() {
        return this;
    }

    /**
     * Reads slots by index: 1 to 4 are bounds, parsed as doubles and truncated to int; 5 and 6 are
     * the edges; 8 is the shapes flag, where any non-zero value means on. The last element must be
     * a Boolean. A vector of 12 or fewer entries falls back to the default draw flags, and one of
     * 10 or fewer keeps the current font.
     */
    public Object load(Vector v) {
        boolean olderVersion = ((Boolean)v.lastElement()).booleanValue();
        // screenedgexandy may already rebuild the patches here, and they are cleared again further
        // down.
        screenedgexandy(Integer.valueOf((String)v.elementAt(5)).intValue(), Integer.valueOf((String)v.elementAt(6)).intValue());
        shaped(Integer.valueOf((String)v.elementAt(8)).intValue() != 0);
        // the font size is only present in longer entries
        if (v.size() > 10)
            fontSize(Integer.valueOf((String) v.elementAt(9)).intValue());
        // slots 10 and 11 hold exact draw and scalable turtle size
        if (v.size() > 12) {
            exactDraw(Integer.valueOf((String) v.elementAt(10)).intValue() != 0);
            scalableTurtleSize(Integer.valueOf((String) v.elementAt(11)).intValue() != 0);
        }
        else {
            exactDraw(exactDrawDefaultValue);
            scalableTurtleSize(scalableTurtleSizeDefaultValue);
        }

        int x1 = (int)Double.valueOf((String)v.elementAt(1)).doubleValue();
        int y1 = (int)Double.valueOf((String)v.elementAt(2)).doubleValue();
        int x2 = (int)Double.valueOf((String)v.elementAt(3)).doubleValue();
        int y2 = (int)Double.valueOf((String)v.elementAt(4)).doubleValue();
        // The window is sized from the saved corners, x2-x1 by y2-y1, and the widget then copies
        // the window's resulting size.
        graphicsWindow.setSize(1, 1);
        if (olderVersion) {
            graphicsWindow.setSize(x2 - x1, y2 - y1);
        }
        else
            graphicsWindow.setSize(x2 - x1, y2 - y1);
        setSize(graphicsWindow.getSize());
        // clear out any leftover turtles and patches
        synchronized(nle) {
            nle.world.clearTurtles();
            nle.world.clearPatches();
            nle.world.markAllPatchesClear();
        }
        graphicsWindow.graphicsPainter.graphicsOn(true);
        return this;
    }

    /**
     * Writes the header line, the bounds string and then one value per line. The booleans are
     * written as "1" or "0", which load reads back with a non-zero test.
     */
    public String save() {
        StringBuffer s = new StringBuffer();
        s.append("GRAPHICS-WINDOW\n");
        s.append(InterfaceWidgetContainer.boundsString(this));
        s.append(screenedgex() + "\n");
        s.append(screenedgey() + "\n");
        s.append(graphicsWindow.graphicsPainter.patchSize() + "\n");
        s.append((graphicsWindow.graphicsPainter.shapesOn() ? "1" : "0") + "\n");
        s.append(InterfaceWidgetContainer.saveFont(this) + "\n");
        // always write the actual value, not just whether it differs from the default
        s.append((graphicsWindow.graphicsPainter.exactDraw() ? "1" : "0") + "\n");
        s.append((graphicsWindow.graphicsPainter.scalableTurtleSize() ? "1" : "0") + "\n");
        return s.toString();
    }
}
