package nLogo.shapes;

import nLogo.window.Engine;

/**
 * The shapes editor, made by name by Engine.handleCreateShapeEvent.
 * Outline: the editor's window is not written yet; it shows nothing.
 */
public class ShapesManager
    implements ShapesManagerInterface
{
    private final Engine nle;
    private String selectedShapeName = "default";

    public ShapesManager(Engine nle)
    {
        this.nle = nle;
    }

    public void init()
    {
    }

    public void update()
    {
    }

    public void selectShapeName(String name)
    {
        selectedShapeName = name;
    }
}
