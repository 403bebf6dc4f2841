package nLogo.shapes;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The model's turtle shapes by name, in the order they were added.
 */
public class ShapeList
{
    private final Vector shapes = new Vector();
    private final Hashtable byName = new Hashtable();

    public synchronized void clearShapes()
    {
        shapes.removeAllElements();
        byName.clear();
    }

    /**
     * Adds the shape, taking the place of one of the same name.
     */
    public synchronized void addNewShape(ShapeModel shape)
    {
        ShapeModel old = (ShapeModel) byName.put(shape.name().toLowerCase(), shape);
        if (old != null) {
            shapes.removeElement(old);
        }
        shapes.addElement(shape);
    }

    public synchronized void removeShape(String name)
    {
        shapes.removeElement(byName.remove(name.toLowerCase()));
    }

    /**
     * The shape of that name (case ignored), or the "default" shape, or null.
     */
    public synchronized ShapeModel getShape(String name)
    {
        ShapeModel shape = (ShapeModel) byName.get(name.toLowerCase());
        return shape != null ? shape : (ShapeModel) byName.get("default");
    }

    public synchronized Enumeration shapes()
    {
        return ((Vector) shapes.clone()).elements();
    }
}
