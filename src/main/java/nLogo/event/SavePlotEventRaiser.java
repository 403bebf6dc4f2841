/*
 * Marks a type as a raiser of SavePlotEvent; adds no methods.
 */
package nLogo.event;

public interface SavePlotEventRaiser
    extends EventRaiser
{
}
