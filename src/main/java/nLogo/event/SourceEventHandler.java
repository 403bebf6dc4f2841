/*
 * Declares the single callback through which SourceEvent reaches a handler.
 */
package nLogo.event;

public interface SourceEventHandler
    extends EventHandler
{
    void handleSourceEvent(SourceEvent e);
}
