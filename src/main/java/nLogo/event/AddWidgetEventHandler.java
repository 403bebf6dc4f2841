/*
 * Implemented by classes that receive AddWidgetEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface AddWidgetEventHandler
    extends EventHandler
{
    void handleAddWidgetEvent(AddWidgetEvent e);
}
