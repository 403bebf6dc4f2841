/*
 * Carries a Vector of shapes in a public mutable field; handlers receive it through
 * handleLoadShapesEvent on LoadShapesEventHandler.
 */
package nLogo.event;

import java.util.Vector;

public class LoadShapesEvent
    extends Event
{
    public Vector shapes;

    public LoadShapesEvent(LoadShapesEventRaiser source, Vector shapes)
    {
        super(source);
        this.shapes = shapes;
    }

    public void beHandledBy(EventHandler handler)
    {
        ((LoadShapesEventHandler) handler).handleLoadShapesEvent(this);
    }
}
