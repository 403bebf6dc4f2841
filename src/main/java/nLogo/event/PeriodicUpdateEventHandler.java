/*
 * Declares the single callback through which periodic update events reach a handler.
 */
package nLogo.event;

public interface PeriodicUpdateEventHandler
    extends EventHandler
{
    void handlePeriodicUpdateEvent(PeriodicUpdateEvent e);
}
