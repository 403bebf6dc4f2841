/*
 * Implemented by classes that receive CreationContEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface CreationContEventHandler
    extends EventHandler
{
    void handleCreationContEvent(CreationContEvent e);
}
