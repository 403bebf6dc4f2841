/*
 * Declares the single callback through which ZoomEvent reaches a handler.
 */
package nLogo.event;

public interface ZoomEventHandler
    extends EventHandler
{
    void handleZoomEvent(ZoomEvent e);
}
