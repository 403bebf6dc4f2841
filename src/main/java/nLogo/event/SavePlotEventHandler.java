/*
 * Declares the single callback through which SavePlotEvent reaches a handler.
 */
package nLogo.event;

public interface SavePlotEventHandler
    extends EventHandler
{
    void handleSavePlotEvent(SavePlotEvent e);
}
