/*
 * Keeps the client's view as patches indexed by id, sized by load from the view's record, and
 * paints them. Patch updates arrive as PartialUpdateAWTEvents aimed at this component and replace
 * entries by id. shapes() keeps the handshake's shapes in the server's order, where turtles' shape
 * indices point, and in a ShapeList the TurtleDrawer draws from by name. Painting scales patches
 * by width over patch count; mousePressed inverts that to send world coordinates.
 */
package nLogo.hubnet.client;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.Vector;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.PartialUpdateAWTEvent;
import nLogo.awt.WidgetComponent;
import nLogo.filter.SLTFilter;
import nLogo.shapes.ShapeList;
import nLogo.shapes.ShapeModel;
import nLogo.window.GraphicsPainter;
import nLogo.window.GraphicsWindowInterface;
import nLogo.window.InterfaceWidgetContainer;
import nLogo.window.TurtleDrawer;

/**
 * The client's copy of the model's view, drawn from the patches the server sends, each with the
 * turtle on top of it in one of the handshake's shapes; a click on it is sent to the server.
 */
public class ClientGraphics
    extends WidgetComponent
    implements GraphicsWindowInterface
{
    private final ClientPanel clientPanel;
    private final ShapeList shapeList = new ShapeList();
    private final TurtleDrawer turtleDrawer = new TurtleDrawer(shapeList);
    /** The shapes in the order the server sent them, which a turtle's shape index counts in. */
    private Vector shapes = new Vector();
    /**
     * Both stay 1 until load, and patches stays a one-entry array, so updates for ids above 0 are
     * dropped until the view's record is read.
     */
    private int screenSizeX = 1;
    private int screenSizeY = 1;
    private ClientPatch[] patches = new ClientPatch[1];
    /**
     * The size the drawer's cache was last reset for; 0 forces a reset on the next paint.
     */
    private double drawerPatchSize = 0;

    ClientGraphics(ClientPanel clientPanel)
    {
        this.clientPanel = clientPanel;
        setOpaque(true);
        setBackground(java.awt.Color.black);
    }

    /**
     * Takes the shapes from their lines, as a model file holds them.
     */
    void shapes(Vector lines)
    {
        shapes = SLTFilter.parseShapes(lines);
        // Emptied first, so an earlier handshake's shapes don't linger; a repeated name replaces
        // the earlier shape here, while shapes keeps both for indexing.
        shapeList.clearShapes();
        for (int i = 0; i < shapes.size(); i++) {
            shapeList.addNewShape((ShapeModel) shapes.elementAt(i));
        }
        drawerPatchSize = 0;
        repaint();
    }

    public Component getComponent()
    {
        return this;
    }

    public Dimension getPreferredSize(Font font)
    {
        return getSize();
    }

    protected void processEvent(AWTEvent e)
    {
        if (e instanceof PartialUpdateAWTEvent && e.getSource() == this) {
            Vector update = (Vector) ((PartialUpdateAWTEvent) e).info;
            for (int i = 0; i < update.size(); i++) {
                ClientPatch patch = (ClientPatch) update.elementAt(i);
                // Ids past the array, such as those sent before load resized it, are skipped.
                if (patch.id < patches.length) {
                    patches[patch.id] = patch;
                }
            }
            repaint();
        } else {
            super.processEvent(e);
        }
    }

    protected void paintComponent(Graphics graphics)
    {
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        // A width of 330 over 33 patches gives 10.0, used vertically as well.
        double patchSize = (double) getWidth() / screenSizeX;
        if (patchSize != drawerPatchSize) {
            turtleDrawer.resetCache(patchSize);
            drawerPatchSize = patchSize;
        }
        // Rounding up makes fractional patches overlap instead of leaving gaps: 100 pixels over 3
        // patches gives 33.33, size 34, so patch x 1 covers 33 to 67 and the next starts at 66.
        int size = (int) Math.ceil(patchSize);
        for (int i = 0; i < patches.length; i++) {
            ClientPatch patch = patches[i];
            if (patch == null) {
                continue;
            }
            int x = patch.graphicsX(screenSizeX);
            int y = patch.graphicsY(screenSizeX);
            g.setColor(GraphicsPainter.colorOf(new Float(patch.pcColor)));
            g.fillRect((int) (x * patchSize), (int) (y * patchSize), size, size);
            ClientTurtle turtle = patch.turtleHere;
            if (turtle != null) {
                // An index outside the received shapes passes an empty name.
                String shape = turtle.shapeIndex >= 0 && turtle.shapeIndex < shapes.size()
                    ? ((ShapeModel) shapes.elementAt(turtle.shapeIndex)).name() : "";
                turtleDrawer.draw(g, shape, GraphicsPainter.colorOf(new Float(turtle.color)),
                        turtle.heading, (x + 0.5) * patchSize, (y + 0.5) * patchSize, true);
            }
        }
    }

    /**
     * A click sends the point in the world's coordinates, as the model's view reads a mouse.
     */
    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger()) {
            super.mousePressed(e);
        } else if (InterfaceUtils.button1Mask(e)) {
            // With width 330 and 33 patches, a click at x 165 gives 0, the center, and x 0 gives
            // -16.5; y is flipped, so the top edge maps to +screenSizeY/2.
            clientPanel.sendMouseMessage(screenSizeX * ((double) e.getX() / getWidth() - 0.5),
                    screenSizeY * (0.5 - (double) e.getY() / getHeight()));
        }
    }

    /**
     * Reads the view's record: its bounds, then its screen edges.
     */
    public Object load(Vector v)
    {
        // Elements 1 to 4 are left, top, right, bottom, parsed as doubles and truncated.
        int x1 = (int) Double.parseDouble((String) v.elementAt(1));
        int y1 = (int) Double.parseDouble((String) v.elementAt(2));
        setSize((int) Double.parseDouble((String) v.elementAt(3)) - x1,
                (int) Double.parseDouble((String) v.elementAt(4)) - y1);
        // An edge of 16 gives 33 patches, the center plus 16 each side; the new array drops every
        // patch received so far.
        screenSizeX = 2 * Integer.parseInt((String) v.elementAt(5)) + 1;
        screenSizeY = 2 * Integer.parseInt((String) v.elementAt(6)) + 1;
        patches = new ClientPatch[screenSizeX * screenSizeY];
        return this;
    }

    public String save()
    {
        return "GRAPHICS-WINDOW\n" + InterfaceWidgetContainer.boundsString(this);
    }
}
