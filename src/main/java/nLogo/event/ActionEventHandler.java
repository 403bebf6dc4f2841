/*
 * Implemented by classes that receive ActionEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface ActionEventHandler
    extends EventHandler
{
    void handleActionEvent(ActionEvent e);
}
