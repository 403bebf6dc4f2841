/*
 * Implemented by classes that receive Add2ndJobEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface Add2ndJobEventHandler
    extends EventHandler
{
    void handleAdd2ndJobEvent(Add2ndJobEvent e);
}
