package nLogo.event;

public interface SaveShapesEventRaiser
    extends EventRaiser
{
    void setShapeList(nLogo.shapes.ShapeList shapeList);
}
