/*
 * Declares the single callback through which SliderEvent reaches a handler.
 */
package nLogo.event;

public interface SliderEventHandler
    extends EventHandler
{
    void handleSliderEvent(SliderEvent e);
}
