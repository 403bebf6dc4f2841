package nLogo.window;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.util.Enumeration;

import nLogo.agent.Dump;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.agent.World;
import nLogo.shapes.ShapeList;

/**
 * Draws the world into the view: the patches in their colors, then the turtles in their shapes,
 * then the labels. It keeps the view's settings: its size in patches (which the world takes on
 * when the view is resized), the patch size in pixels, and the drawing options.
 */
public class GraphicsPainter
{
    /** The colors at 5, 15, ..., 135; a color's ones digit shades from black (0) to white (10). */
    private static final int[][] BASE_COLORS = {
        {140, 140, 140}, {215, 50, 41}, {241, 105, 19}, {157, 110, 72}, {237, 237, 49},
        {89, 176, 60}, {44, 209, 59}, {29, 159, 120}, {84, 196, 196}, {45, 141, 190},
        {52, 93, 169}, {124, 80, 164}, {167, 27, 106}, {224, 127, 150}};

    private final World world;
    private Component window;
    public TurtleDrawer turtleDrawer;
    private boolean graphicsOn = true;
    private int screenSizeX;
    private int screenSizeY;
    private double patchSize = 9;
    private boolean shapesOn = true;
    private boolean exactDraw = false;
    private boolean scalableTurtleSize = false;
    private boolean cachedOn = false;
    private Image cachedImage;

    public GraphicsPainter(Engine nle, World world)
    {
        this.world = world;
        screenSizeX = 2 * world.screenEdgeX() + 1;
        screenSizeY = 2 * world.screenEdgeY() + 1;
    }

    /**
     * Starts drawing into the window with the shapes of the list.
     */
    public void attach(Component window, ShapeList shapeList)
    {
        this.window = window;
        turtleDrawer = new TurtleDrawer(shapeList);
    }

    public void detach()
    {
        window = null;
        discardCachedGraphics();
    }

    /* settings *************************************************************************/

    public boolean graphicsOn()
    {
        return graphicsOn;
    }

    /**
     * Turning the display back on redraws the view.
     */
    public void graphicsOn(boolean graphicsOn)
    {
        graphicsOnNoUpdate(graphicsOn);
        if (graphicsOn) {
            world.markAllPatchesDirty();
            updatePartial();
        }
    }

    public void graphicsOnNoUpdate(boolean graphicsOn)
    {
        this.graphicsOn = graphicsOn;
    }

    public int screenSizeX()
    {
        return screenSizeX;
    }

    public int screenSizeY()
    {
        return screenSizeY;
    }

    /**
     * Sets the width in patches; true when it changed.
     */
    public boolean screenSizeXNew(int screenSizeX)
    {
        boolean changed = screenSizeX != this.screenSizeX;
        this.screenSizeX = screenSizeX;
        return changed;
    }

    public boolean screenSizeYNew(int screenSizeY)
    {
        boolean changed = screenSizeY != this.screenSizeY;
        this.screenSizeY = screenSizeY;
        return changed;
    }

    public double patchSize()
    {
        return patchSize;
    }

    /**
     * Sets the size of a patch in pixels; true when it changed.
     */
    public boolean patchSizeNew(double patchSize)
    {
        boolean changed = patchSize != this.patchSize;
        this.patchSize = patchSize;
        if (changed) {
            turtleDrawer.resetCache(patchSize);
            discardCachedGraphics();
        }
        return changed;
    }

    public boolean shapesOn()
    {
        return shapesOn;
    }

    public void shapesOnNew(boolean shapesOn)
    {
        this.shapesOn = shapesOn;
        world.markAllPatchesDirty();
    }

    /**
     * Turtles are drawn where they are, rather than in the middle of their patch.
     */
    public boolean exactDraw()
    {
        return exactDraw;
    }

    public void exactDraw(boolean exactDraw)
    {
        this.exactDraw = exactDraw;
    }

    public boolean scalableTurtleSize()
    {
        return scalableTurtleSize;
    }

    public void scalableTurtleSize(boolean scalableTurtleSize)
    {
        this.scalableTurtleSize = scalableTurtleSize;
    }

    /**
     * The view is drawn into an image first, which is then shown whole.
     */
    public boolean cachedOn()
    {
        return cachedOn;
    }

    public void cachedOnNew(boolean cachedOn)
    {
        this.cachedOn = cachedOn;
        discardCachedGraphics();
    }

    public void discardCachedGraphics()
    {
        cachedImage = null;
    }

    /* drawing **************************************************************************/

    /**
     * Asks for the changes to be drawn.
     */
    public void updatePartial()
    {
        if (graphicsOn && window != null) {
            window.repaint();
        }
    }

    public void paint(Graphics g)
    {
        if (!cachedOn || window == null) {
            draw(g);
            return;
        }
        if (cachedImage == null || cachedImage.getWidth(null) != window.getWidth()
                || cachedImage.getHeight(null) != window.getHeight()) {
            cachedImage = window.createImage(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()));
        }
        Graphics imageGraphics = cachedImage.getGraphics();
        try {
            draw(imageGraphics);
        } finally {
            imageGraphics.dispose();
        }
        g.drawImage(cachedImage, 0, 0, null);
    }

    private void draw(Graphics graphics)
    {
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int sex = world.screenEdgeX();
        int sey = world.screenEdgeY();
        int size = (int) Math.ceil(patchSize);
        for (Enumeration e = world.patches().elements(); e.hasMoreElements();) {
            Patch patch = (Patch) e.nextElement();
            g.setColor(colorOf(patch.pcolor()));
            g.fillRect((int) ((patch.pxcor + sex) * patchSize), (int) ((sey - patch.pycor) * patchSize),
                    size, size);
        }
        for (Enumeration e = world.turtles().elements(); e.hasMoreElements();) {
            Turtle turtle = (Turtle) e.nextElement();
            double x = exactDraw ? turtle.xcor() : turtle.getPatchHere().pxcor;
            double y = exactDraw ? turtle.ycor() : turtle.getPatchHere().pycor;
            turtleDrawer.draw(g, turtle.shape(), colorOf(turtle.color()), turtle.heading(),
                    (x + sex + 0.5) * patchSize, (sey - y + 0.5) * patchSize, shapesOn);
        }
        g.setFont(window != null ? window.getFont() : g.getFont());
        g.setColor(Color.white);
        for (Enumeration e = world.patches().elements(); e.hasMoreElements();) {
            Patch patch = (Patch) e.nextElement();
            drawLabel(g, patch.plabel(), patch.pxcor + sex, sey - patch.pycor);
        }
        for (Enumeration e = world.turtles().elements(); e.hasMoreElements();) {
            Turtle turtle = (Turtle) e.nextElement();
            drawLabel(g, turtle.label(), turtle.xcor() + sex, sey - turtle.ycor());
        }
        world.markAllPatchesClear();
    }

    /**
     * A label is drawn from the lower right of its agent's place.
     */
    private void drawLabel(Graphics2D g, Object label, double x, double y)
    {
        String text = Dump.logoObject(label);
        if (!text.equals("")) {
            g.drawString(text, (int) ((x + 0.5) * patchSize), (int) ((y + 1) * patchSize));
        }
    }

    /**
     * The color of a color number: its tens pick the hue from BASE_COLORS (numbers wrap at 140),
     * its ones shade it, 5 being the hue itself.
     */
    public static Color colorOf(Object number)
    {
        double c = number instanceof Number ? ((Number) number).doubleValue() : 0;
        c = ((c % 140) + 140) % 140;
        int[] base = BASE_COLORS[(int) (c / 10)];
        double shade = c % 10;
        int[] rgb = new int[3];
        for (int i = 0; i < 3; i++) {
            rgb[i] = shade < 5 ? (int) (base[i] * shade / 5)
                    : (int) (base[i] + (255 - base[i]) * (shade - 5) / 5);
        }
        return new Color(rgb[0], rgb[1], rgb[2]);
    }
}
