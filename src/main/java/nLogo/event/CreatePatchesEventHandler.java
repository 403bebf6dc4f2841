/*
 * Implemented by classes that receive CreatePatchesEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface CreatePatchesEventHandler
    extends EventHandler
{
    void handleCreatePatchesEvent(CreatePatchesEvent e);
}
