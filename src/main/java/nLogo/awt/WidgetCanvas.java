package nLogo.awt;

import java.awt.Graphics;

/**
 * Base for widgets that draw their own picture; it is a WidgetContainer under another name.
 */
public class WidgetCanvas
    extends WidgetContainer
{
    /**
     * An opaque canvas is filled with its background, the picture drawn over it.
     */
    public void paintComponent(Graphics g)
    {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
