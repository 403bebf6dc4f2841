/*
 * Keeps a list of pens and paints each pen's display name in that pen's color, one name per line.
 * The names are drawn at x 2 from the top down. The preferred size is the widest name plus 4, by
 * the line height times the number of pens. addPen revalidates as well as repaints, so layout
 * picks up the new size.
 */
package nLogo.window.graphing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The legend of a plot: the name of each of its pens, in the pen's color.
 */
public class PenList
    extends JComponent
{
    private final Vector pens = new Vector();

    public synchronized void addPen(GraphPen pen)
    {
        pens.addElement(pen);
        revalidate();
        repaint();
    }

    public synchronized void clear()
    {
        pens.removeAllElements();
        repaint();
    }

    public Dimension getPreferredSize()
    {
        FontMetrics metrics = getFontMetrics(getFont());
        int width = 0;
        for (int i = 0; i < pens.size(); i++) {
            // Adding 4 leaves 2 pixels on each side, matching the x of 2 used in painting. For
            // example, a name 30 pixels wide asks for 34.
            width = Math.max(width, metrics.stringWidth(pens.elementAt(i).toString()) + 4);
        }
        return new Dimension(width, metrics.getHeight() * pens.size());
    }

    protected synchronized void paintComponent(Graphics g)
    {
        FontMetrics metrics = g.getFontMetrics();
        for (int i = 0; i < pens.size(); i++) {
            GraphPen pen = (GraphPen) pens.elementAt(i);
            g.setColor(pen.color());
            // The baseline is the ascent plus i line heights, so row 0 touches the top. With
            // ascent 12 and height 15, row 2's baseline is at 42.
            g.drawString(pen.displayName(), 2, metrics.getAscent() + i * metrics.getHeight());
        }
    }
}
