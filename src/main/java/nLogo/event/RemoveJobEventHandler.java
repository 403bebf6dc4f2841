/*
 * Declares the single callback through which RemoveJobEvent reaches a handler.
 */
package nLogo.event;

public interface RemoveJobEventHandler
    extends EventHandler
{
    void handleRemoveJobEvent(RemoveJobEvent e);
}
