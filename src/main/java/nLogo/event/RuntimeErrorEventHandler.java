/*
 * Declares the single callback through which RuntimeErrorEvent reaches a handler.
 */
package nLogo.event;

public interface RuntimeErrorEventHandler
    extends EventHandler
{
    void handleRuntimeErrorEvent(RuntimeErrorEvent e);
}
