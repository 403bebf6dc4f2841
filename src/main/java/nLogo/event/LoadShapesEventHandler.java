/*
 * Implemented by classes that take LoadShapesEvent through one callback method.
 */
package nLogo.event;

public interface LoadShapesEventHandler
    extends EventHandler
{
    void handleLoadShapesEvent(LoadShapesEvent e);
}
