/*
 * Declares the single callback through which WidgetSizeEvent reaches a handler.
 */
package nLogo.event;

public interface WidgetSizeEventHandler
    extends EventHandler
{
    void handleWidgetSizeEvent(WidgetSizeEvent e);
}
