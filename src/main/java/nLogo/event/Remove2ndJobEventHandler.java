/*
 * Declares the single callback through which Remove2ndJobEvent reaches a handler.
 */
package nLogo.event;

public interface Remove2ndJobEventHandler
    extends EventHandler
{
    void handleRemove2ndJobEvent(Remove2ndJobEvent e);
}
