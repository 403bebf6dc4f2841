/*
 * Declares the single callback through which SaveBehaviorsEvent reaches a handler.
 */
package nLogo.event;

public interface SaveBehaviorsEventHandler
    extends EventHandler
{
    void handleSaveBehaviorsEvent(SaveBehaviorsEvent e);
}
