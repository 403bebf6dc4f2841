/*
 * Declares the single callback through which SelectedObjectEvent reaches a handler.
 */
package nLogo.event;

public interface SelectedObjectEventHandler
    extends EventHandler
{
    void handleSelectedObjectEvent(SelectedObjectEvent e);
}
