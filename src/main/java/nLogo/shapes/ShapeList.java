package nLogo.shapes;

import java.util.Hashtable;

/**
 * The model's turtle shapes by name.
 */
public class ShapeList
{
    private final Hashtable byName = new Hashtable();

    public synchronized void clearShapes()
    {
        byName.clear();
    }

    /**
     * Adds the shape, taking the place of one of the same name.
     */
    public synchronized void addNewShape(ShapeModel shape)
    {
        byName.put(shape.name().toLowerCase(), shape);
    }

    /**
     * The shape of that name (case ignored), or the "default" shape, or null.
     */
    public synchronized ShapeModel getShape(String name)
    {
        ShapeModel shape = (ShapeModel) byName.get(name.toLowerCase());
        return shape != null ? shape : (ShapeModel) byName.get("default");
    }
}
