/*
 * Implemented by classes that receive ModelEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface ModelEventHandler
    extends EventHandler
{
    void handleModelEvent(ModelEvent e);
}
