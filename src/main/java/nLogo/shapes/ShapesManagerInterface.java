package nLogo.shapes;

/**
 * What the engine asks of the shapes editor.
 */
public interface ShapesManagerInterface
{
    /** Shows the editor. */
    void init();

    /** Takes in the model's shapes again after they were replaced. */
    void update();

    void selectShapeName(String name);
}
