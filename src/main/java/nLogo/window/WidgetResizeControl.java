package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import nLogo.awt.Deleteable;
import nLogo.awt.WidgetPanel;

/**
 * The frame around each widget of the interface: it places the widget, shows whether it is
 * selected, fills its context menu, and moves it when the container drags the selection.
 */
public class WidgetResizeControl
    extends WidgetPanel
{
    private final Component widget;
    private final InterfaceWidgetContainer widgetContainer;
    private boolean foreground = false;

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

    public Component widgetControlled()
    {
        return widget;
    }

    public InterfaceWidgetContainer widgetContainer()
    {
        return widgetContainer;
    }

    /**
     * The widget's preferred size, but no smaller than its minimum.
     */
    public Dimension getPreferredSize(Font font)
    {
        Dimension preferred = widget.getPreferredSize();
        Dimension minimum = widget.getMinimumSize();
        return new Dimension(Math.max(preferred.width, minimum.width),
                Math.max(preferred.height, minimum.height));
    }

    public void selected(boolean selected)
    {
        super.selected(selected);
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

    public Rectangle getUnselectedBounds()
    {
        return getBounds();
    }

    public Point getUnselectedLocation()
    {
        return getLocation();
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
        widgetContainer.repaint();
    }

    /**
     * The view offers to inspect the agents under the point; a deleteable widget offers to be
     * deleted. The point is in this control's coordinates.
     */
    public void populateContextMenu(Menu menu, Point p)
    {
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
     * A selected widget gets a border over it.
     */
    protected void paintChildren(Graphics g)
    {
        super.paintChildren(g);
        if (selected()) {
            g.setColor(InterfaceColors.SELECTION);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
        }
    }
}
