/*
 * Implemented by classes that receive FileSavedEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface FileSavedEventHandler
    extends EventHandler
{
    void handleFileSavedEvent(FileSavedEvent e);
}
