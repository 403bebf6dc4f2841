/*
 * Constant colors for the view background, the plot background and selection; the class cannot be
 * instantiated.
 */
package nLogo.window;

import java.awt.Color;

/**
 * The colors of the interface's widgets.
 */
public final class InterfaceColors
{
    public static final Color GRAPHICS_BACKGROUND = Color.black;
    public static final Color PLOT_BACKGROUND = Color.white;
    public static final Color SELECTION = new Color(80, 80, 255);

    private InterfaceColors()
    {
    }
}
