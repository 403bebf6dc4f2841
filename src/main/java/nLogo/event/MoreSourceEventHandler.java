/*
 * Implemented by classes that receive MoreSourceEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface MoreSourceEventHandler
    extends EventHandler
{
    void handleMoreSourceEvent(MoreSourceEvent e);
}
