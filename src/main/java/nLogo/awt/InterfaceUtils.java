package nLogo.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Helpers for the AWT and Swing parts of the interface.
 */
public final class InterfaceUtils
{
    private static boolean isApplet = false;

    /**
     * True while the program runs as an applet inside a page.
     */
    public static boolean isApplet()
    {
        return isApplet;
    }

    public static void isApplet(boolean isApplet)
    {
        InterfaceUtils.isApplet = isApplet;
    }

    /**
     * True when the program runs as an application of its own.
     */
    public static boolean isApp()
    {
        return !isApplet;
    }

    /**
     * True for the first button, whatever modifier keys are down.
     */
    public static boolean button1Mask(MouseEvent e)
    {
        return (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0
                || e.getButton() == MouseEvent.BUTTON1;
    }

    public static boolean crosshairCursorIsBuggy()
    {
        return false;
    }

    /**
     * The Frame that holds the component, or null when it is not in one.
     */
    public static Frame getFrame(Component comp)
    {
        while (comp != null && !(comp instanceof Frame)) {
            comp = comp.getParent();
        }
        return (Frame) comp;
    }

    /**
     * Centers the window over another, or over the screen when that is null.
     */
    public static void center(Window window, Component over)
    {
        Dimension size = window.getSize();
        Rectangle bounds;
        if (over != null && over.isShowing()) {
            bounds = new Rectangle(over.getLocationOnScreen(), over.getSize());
        } else {
            bounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        }
        window.setLocation(Math.max(0, bounds.x + (bounds.width - size.width) / 2),
                Math.max(0, bounds.y + (bounds.height - size.height) / 2));
    }

    public static FontMetrics getFontMetrics(Component comp)
    {
        return comp.getFontMetrics(comp.getFont());
    }

    /**
     * The component's place on the screen, or its place in its parents when it is not showing.
     */
    public static Point getLocationOnScreen(Component comp)
    {
        if (comp.isShowing()) {
            return comp.getLocationOnScreen();
        }
        Point p = new Point(0, 0);
        for (Component c = comp; c != null; c = c.getParent()) {
            p.translate(c.getX(), c.getY());
        }
        return p;
    }

    public static Point subtractPoints(Point a, Point b)
    {
        return new Point(a.x - b.x, a.y - b.y);
    }

    /**
     * The same mouse event, sent to another component with its point moved by offset.
     */
    @SuppressWarnings("deprecation")
    public static MouseEvent translateMouseEvent(MouseEvent e, Component target, Point offset)
    {
        return new MouseEvent(target, e.getID(), e.getWhen(), e.getModifiers() | e.getModifiersEx(),
                e.getX() + offset.x, e.getY() + offset.y, e.getClickCount(), e.isPopupTrigger(),
                e.getButton());
    }

    /**
     * Lays the container out again after its components changed.
     */
    public static void revalidate(java.awt.Container container)
    {
        container.invalidate();
        container.validate();
        container.repaint();
    }

    private InterfaceUtils()
    {
    }
}
