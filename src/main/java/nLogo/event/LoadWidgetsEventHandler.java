/*
 * Implemented by classes that take LoadWidgetsEvent through one callback method.
 */
package nLogo.event;

public interface LoadWidgetsEventHandler
    extends EventHandler
{
    void handleLoadWidgetsEvent(LoadWidgetsEvent e);
}
