/*
 * Declares what the interface needs of each widget: its names, selection state, preferred size at
 * a font or unzoomed, whether it can be resized, and how a drag of its bounds is constrained.
 */
package nLogo.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * An element of the interface, placed in a WidgetResizeControl.
 */
public interface Widget
{
    java.awt.Container getParent();

    String classDisplayName();

    String displayName();

    void displayName(String displayName);

    boolean zoomSubcomponents();

    boolean needsPreferredWidthFudgeFactor();

    Dimension getPreferredSize(Font font);

    Dimension getUnzoomedPreferredSize();

    Rectangle constrainDrag(Rectangle newBounds, Rectangle originalBounds, int mouseMode);

    boolean resizable();

    boolean selected();

    void selected(boolean selected);
}
