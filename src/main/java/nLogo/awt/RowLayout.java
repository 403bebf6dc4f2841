/*
 * Places a container's children in one horizontal row without stretching them. preferredLayoutSize
 * adds up the widths and gaps and takes the tallest height, and layoutContainer uses that total to
 * find the spare width before placing each child. The layout keeps no per-component state and
 * reads the children from the container on each call.
 */
package nLogo.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays components out left to right at their preferred sizes, gap pixels apart. The row as a
 * whole sits in the container by alignmentX (0 left, 1 right), and each component within the
 * row's height by alignmentY (0 top, 1 bottom).
 */
public class RowLayout
    implements LayoutManager
{
    private final int gap;
    private final float alignmentX;
    private final float alignmentY;

    public RowLayout(int gap, float alignmentX, float alignmentY)
    {
        this.gap = gap;
        this.alignmentX = alignmentX;
        this.alignmentY = alignmentY;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        int count = parent.getComponentCount();
        for (int i = 0; i < count; i++) {
            Dimension size = parent.getComponent(i).getPreferredSize();
            // The gap is added only between neighbours, so children 10, 20 and 30 wide with gap 5
            // give 70.
            width += size.width + (i > 0 ? gap : 0);
            height = Math.max(height, size.height);
        }
        return new Dimension(width + insets.left + insets.right,
                height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
        Insets insets = parent.getInsets();
        Dimension preferred = preferredLayoutSize(parent);
        // This is negative when the container is narrower than the row, and it is clamped to zero
        // below, so the row then starts at the left inset and runs past the right edge.
        int spareWidth = parent.getWidth() - preferred.width;
        int rowHeight = parent.getHeight() - insets.top - insets.bottom;
        int x = insets.left + (int) (Math.max(0, spareWidth) * alignmentX);
        int count = parent.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component comp = parent.getComponent(i);
            Dimension size = comp.getPreferredSize();
            // A child taller than the row is clamped to the top inset.
            int y = insets.top + (int) (Math.max(0, rowHeight - size.height) * alignmentY);
            comp.setBounds(x, y, size.width, size.height);
            x += size.width + gap;
        }
    }
}
