/*
 * Implemented by classes that receive EditWidgetEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface EditWidgetEventHandler
    extends EventHandler
{
    void handleEditWidgetEvent(EditWidgetEvent e);
}
