/*
 * Lets a SaveShapesEvent source receive a ShapeList through setShapeList.
 */
package nLogo.event;

import nLogo.shapes.ShapeList;

public interface SaveShapesEventRaiser
    extends EventRaiser
{
    void setShapeList(ShapeList shapeList);
}
