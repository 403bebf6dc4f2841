package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import nLogo.awt.Deleteable;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.Widget;
import nLogo.awt.WidgetPanel;
import nLogo.event.DirtyEvent;
import nLogo.event.DirtyEventRaiser;
import nLogo.event.EditWidgetEvent;
import nLogo.event.EditWidgetEventRaiser;
import nLogo.event.WidgetSizeEvent;
import nLogo.event.WidgetSizeEventHandler;
import nLogo.window.properties.Editable;

/**
 * The frame around each widget of the interface: it places the widget; when the widget is
 * selected it shows selection bars around it, with handles for resizing, and moves the selection
 * when the widget is dragged; it fills the widget's context menu.
 */
public class WidgetResizeControl
    extends WidgetPanel
    implements EditWidgetEventRaiser, WidgetSizeEventHandler
{
    /** The width of the selection bars, which a selected widget's control adds on every side. */
    static final int BORDER = 9;

    /**
     * The mouse modes: what a press on a selected widget does. The resize modes name the handle
     * pressed, as the widgets' constrainDrag reads them.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int NE = 2;
    static final int NW = 3;
    static final int SE = 4;
    static final int SW = 5;
    static final int S = 6;
    static final int W = 7;
    static final int E = 8;
    static final int N = 9;
    private static final int[] CURSORS = {
        Cursor.DEFAULT_CURSOR, Cursor.MOVE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR,
        Cursor.SE_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR,
        Cursor.W_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR};

    private final Component widget;
    private final InterfaceWidgetContainer widgetContainer;
    private boolean foreground = false;
    private int mouseMode = NONE;

    /** Where the press that starts a drag was, in the container. */
    int startPressX;
    int startPressY;
    /** The bounds when the current drag began. */
    Rectangle originalBounds;

    public WidgetResizeControl(Component widget, InterfaceWidgetContainer widgetContainer)
    {
        this.widget = widget;
        this.widgetContainer = widgetContainer;
        setLayout(new BorderLayout());
        setOpaque(false);
        add(widget, BorderLayout.CENTER);
    }

    /**
     * A widget that changes its own size (the view, when its edges or patch size change) takes
     * its control along.
     */
    public void handleWidgetSizeEvent(WidgetSizeEvent e)
    {
        if (e.getSource() == widget) {
            Insets insets = getInsets();
            setSize(widget.getWidth() + insets.left + insets.right,
                    widget.getHeight() + insets.top + insets.bottom);
            validate();
        }
    }

    public Component widgetControlled()
    {
        return widget;
    }

    public InterfaceWidgetContainer widgetContainer()
    {
        return widgetContainer;
    }

    /**
     * The widget's preferred size, but no smaller than its minimum, and the selection bars if
     * selected.
     */
    public Dimension getPreferredSize(Font font)
    {
        Dimension preferred = widget.getPreferredSize();
        Dimension minimum = widget.getMinimumSize();
        Insets insets = getInsets();
        return new Dimension(Math.max(preferred.width, minimum.width) + insets.left + insets.right,
                Math.max(preferred.height, minimum.height) + insets.top + insets.bottom);
    }

    /**
     * Selecting puts the selection bars around the widget, which stays where it was.
     */
    public void selected(boolean selected)
    {
        if (selected != selected()) {
            Rectangle bounds = getBounds();
            int grow = selected ? BORDER : -BORDER;
            super.selected(selected);
            setBorder(selected ? BorderFactory.createEmptyBorder(BORDER, BORDER, BORDER, BORDER)
                      : null);
            setBounds(bounds.x - grow, bounds.y - grow, bounds.width + 2 * grow,
                      bounds.height + 2 * grow);
            validate();
        }
        repaint();
    }

    /**
     * A selected widget's mouse events come here, so that using the interface and editing it do
     * not mix.
     */
    public boolean stealingMouseEvents()
    {
        return selected();
    }

    public boolean isForeground()
    {
        return foreground;
    }

    /**
     * Brings this widget in front of the others.
     */
    public void foreground()
    {
        Component[] comps = widgetContainer.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof WidgetResizeControl) {
                ((WidgetResizeControl) comps[i]).foreground = comps[i] == this;
            }
        }
        if (getParent() == widgetContainer) {
            widgetContainer.setComponentZOrder(this, 0);
        }
        repaint();
    }

    /** The bounds of the widget, in the container: the control's without the selection bars. */
    public Rectangle getUnselectedBounds()
    {
        Rectangle bounds = getBounds();
        if (selected()) {
            bounds.grow(-BORDER, -BORDER);
        }
        return bounds;
    }

    public Point getUnselectedLocation()
    {
        return getUnselectedBounds().getLocation();
    }

    void aboutToDrag()
    {
        originalBounds = getBounds();
    }

    void doDrag(int dx, int dy)
    {
        setLocation(originalBounds.x + dx, originalBounds.y + dy);
    }

    void doDrop()
    {
        originalBounds = null;
        dirty();
        widgetContainer.repaint();
    }

    /** Tells the container that the widget moved or changed size, so zoom records it again. */
    private void dirty()
    {
        if (widget instanceof DirtyEventRaiser) {
            new DirtyEvent((DirtyEventRaiser) widget).raise();
        }
    }

    /* the mouse ****************************************************************************/

    /**
     * The handle under a point of this control: a corner or the middle of a side of the selection
     * bars, if the widget can be resized; elsewhere the widget is dragged.
     */
    int mouseModeAt(Point p)
    {
        if (!selected()) {
            return NONE;
        }
        if (!((Widget) widget).resizable()) {
            return DRAG;
        }
        int w = getWidth();
        int h = getHeight();
        boolean left = p.x < BORDER;
        boolean right = p.x >= w - BORDER;
        boolean top = p.y < BORDER;
        boolean bottom = p.y >= h - BORDER;
        boolean midX = Math.abs(p.x - w / 2) <= BORDER / 2;
        boolean midY = Math.abs(p.y - h / 2) <= BORDER / 2;
        if (top) {
            return left ? NW : right ? NE : midX ? N : DRAG;
        }
        if (bottom) {
            return left ? SW : right ? SE : midX ? S : DRAG;
        }
        if (left && midY) {
            return W;
        }
        if (right && midY) {
            return E;
        }
        return DRAG;
    }

    private Point inContainer(MouseEvent e)
    {
        return SwingUtilities.convertPoint(this, e.getPoint(), widgetContainer);
    }

    public void mouseMoved(MouseEvent e)
    {
        setCursor(Cursor.getPredefinedCursor(CURSORS[mouseModeAt(e.getPoint())]));
    }

    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger() || !InterfaceUtils.button1Mask(e)) {
            super.mousePressed(e);
            return;
        }
        mouseMode = mouseModeAt(e.getPoint());
        if (mouseMode == NONE) {
            return;
        }
        foreground();
        Point p = inContainer(e);
        if (mouseMode == DRAG) {
            widgetContainer.aboutToDragSelectedWidgets(p.x, p.y);
        } else {
            startPressX = p.x;
            startPressY = p.y;
            originalBounds = getUnselectedBounds();
        }
    }

    public void mouseDragged(MouseEvent e)
    {
        if (mouseMode == NONE) {
            return;
        }
        Point p = inContainer(e);
        if (mouseMode == DRAG) {
            widgetContainer.dragSelectedWidgets(p.x - startPressX, p.y - startPressY);
        } else {
            resizeBy(p.x - startPressX, p.y - startPressY);
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger() || mouseMode == NONE) {
            super.mouseReleased(e);
            return;
        }
        if (mouseMode == DRAG) {
            widgetContainer.dropSelectedWidgets();
        } else {
            originalBounds = null;
            dirty();
        }
        mouseMode = NONE;
    }

    /**
     * Moves the sides of the widget that the handle pressed names by the mouse's offset, keeps the
     * widget no smaller than its minimum with the opposite sides in place, and lets the widget
     * constrain the result.
     */
    void resizeBy(int dx, int dy)
    {
        Rectangle b = new Rectangle(originalBounds);
        Dimension minimum = widget.getMinimumSize();
        boolean west = mouseMode == NW || mouseMode == SW || mouseMode == W;
        boolean east = mouseMode == NE || mouseMode == SE || mouseMode == E;
        boolean north = mouseMode == NW || mouseMode == NE || mouseMode == N;
        boolean south = mouseMode == SW || mouseMode == SE || mouseMode == S;
        if (west) {
            b.width = Math.max(minimum.width, b.width - dx);
            b.x = originalBounds.x + originalBounds.width - b.width;
        } else if (east) {
            b.width = Math.max(minimum.width, b.width + dx);
        }
        if (north) {
            b.height = Math.max(minimum.height, b.height - dy);
            b.y = originalBounds.y + originalBounds.height - b.height;
        } else if (south) {
            b.height = Math.max(minimum.height, b.height + dy);
        }
        b = ((Widget) widget).constrainDrag(b, originalBounds, mouseMode);
        setBounds(b.x - BORDER, b.y - BORDER, b.width + 2 * BORDER, b.height + 2 * BORDER);
        validate();
    }

    /* the context menu *********************************************************************/

    /**
     * Edit... for a widget with properties; the view offers to inspect the agents under the point;
     * a deleteable widget offers to be deleted. The point is in this control's coordinates.
     */
    public void populateContextMenu(Menu menu, Point p)
    {
        if (widget instanceof Editable) {
            MenuItem edit = new MenuItem("Edit...");
            edit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    new EditWidgetEvent(WidgetResizeControl.this, false).raise();
                }
            });
            menu.add(edit);
        }
        if (widget instanceof GraphicsWidget) {
            GraphicsWindow window = ((GraphicsWidget) widget).graphicsWindow;
            window.populateContextMenu(menu, SwingUtilities.convertPoint(this, p, window));
        }
        if (widget instanceof Deleteable) {
            MenuItem delete = new MenuItem("Delete");
            delete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    widgetContainer.deleteWidget(WidgetResizeControl.this);
                }
            });
            menu.add(delete);
        }
    }

    /**
     * A selected widget gets its selection bars, with a handle at each corner and in the middle
     * of each side if it can be resized.
     */
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (!selected()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        g.setColor(InterfaceColors.SELECTION);
        g.fillRect(0, 0, w, BORDER);
        g.fillRect(0, h - BORDER, w, BORDER);
        g.fillRect(0, 0, BORDER, h);
        g.fillRect(w - BORDER, 0, BORDER, h);
        if (((Widget) widget).resizable()) {
            g.setColor(InterfaceColors.SELECTION.darker().darker());
            int[] xs = {0, (w - BORDER) / 2, w - BORDER};
            int[] ys = {0, (h - BORDER) / 2, h - BORDER};
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (i != 1 || j != 1) {
                        g.fillRect(xs[i], ys[j], BORDER, BORDER);
                    }
                }
            }
        }
    }
}
