package nLogo.window;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.shapes.ShapeList;
import nLogo.shapes.ShapeModel;

/**
 * Draws turtles in their shapes, one patch in size. The shapes are kept scaled to the patch size
 * until the cache is reset.
 */
public class TurtleDrawer
{
    private final ShapeList shapeList;
    private double patchSize = 1;
    /** Shape name to {filled Shape[], outlined Shape[]} at the patch size. */
    private final Hashtable cache = new Hashtable();

    public TurtleDrawer(ShapeList shapeList)
    {
        this.shapeList = shapeList;
    }

    /**
     * Forgets the scaled shapes; the next drawing scales them to this patch size.
     */
    public synchronized void resetCache(double patchSize)
    {
        this.patchSize = patchSize;
        cache.clear();
    }

    /**
     * Draws a turtle centered on x, y in the shape of that name, turned to the heading if the
     * shape is rotatable; without shapes, or without the shape, as a square.
     */
    public synchronized void draw(Graphics2D g, String shapeName, Color color, double heading,
                                  double x, double y, boolean shapesOn)
    {
        g.setColor(color);
        ShapeModel model = shapesOn ? shapeList.getShape(shapeName) : null;
        if (model == null) {
            int size = Math.max(1, (int) (patchSize / 2));
            g.fillRect((int) (x - size / 2.0), (int) (y - size / 2.0), size, size);
            return;
        }
        Shape[][] shapes = (Shape[][]) cache.get(model.name());
        if (shapes == null) {
            shapes = scale(model);
            cache.put(model.name(), shapes);
        }
        AffineTransform old = g.getTransform();
        g.translate(x, y);
        if (model.rotatable()) {
            g.rotate(Math.toRadians(heading));
        }
        for (int i = 0; i < shapes[0].length; i++) {
            g.fill(shapes[0][i]);
        }
        for (int i = 0; i < shapes[1].length; i++) {
            g.draw(shapes[1][i]);
        }
        g.setTransform(old);
    }

    /**
     * The elements in a patch-sized box centered on 0, 0.
     */
    private Shape[][] scale(ShapeModel model)
    {
        double s = patchSize / 300;
        Vector filled = new Vector();
        Vector outlined = new Vector();
        Vector elements = model.elements();
        for (int i = 0; i < elements.size(); i++) {
            Object[] element = (Object[]) elements.elementAt(i);
            int[] n = (int[]) element[2];
            Shape shape;
            if (element[0].equals("circle")) {
                shape = new Ellipse2D.Double((n[0] - 150) * s, (n[1] - 150) * s, n[2] * s, n[2] * s);
            } else if (element[0].equals("line")) {
                shape = new Line2D.Double((n[0] - 150) * s, (n[1] - 150) * s, (n[2] - 150) * s, (n[3] - 150) * s);
            } else {
                GeneralPath path = new GeneralPath();
                for (int j = 0; j + 1 < n.length; j += 2) {
                    if (j == 0) {
                        path.moveTo((float) ((n[j] - 150) * s), (float) ((n[j + 1] - 150) * s));
                    } else {
                        path.lineTo((float) ((n[j] - 150) * s), (float) ((n[j + 1] - 150) * s));
                    }
                }
                path.closePath();
                shape = path;
            }
            (((Boolean) element[1]).booleanValue() ? filled : outlined).addElement(shape);
        }
        Shape[][] result = {new Shape[filled.size()], new Shape[outlined.size()]};
        filled.copyInto(result[0]);
        outlined.copyInto(result[1]);
        return result;
    }
}
