package nLogo.hubnet.message;

/**
 * What changed in the view, for the client to draw.
 */
public class GraphicsWindowUpdate
    extends Message
{
    public GraphicsWindowUpdate(Object update)
    {
        super(update);
    }
}
