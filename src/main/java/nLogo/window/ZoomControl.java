package nLogo.window;

import java.awt.Component;

import nLogo.event.EventLinkComponent;
import nLogo.event.ZoomEvent;
import nLogo.event.ZoomEventRaiser;

/**
 * Behind the View menu's zoom items, linked to the engine: it asks the interface to zoom to a
 * larger or smaller factor, a quarter at a time, or back to its normal size.
 */
public class ZoomControl
    implements EventLinkComponent, ZoomEventRaiser
{
    private static final double STEP = 0.25;
    private final Component linkParent;
    private final InterfaceWidgetContainer container;
    private double zoomFactor = 1.0;

    public ZoomControl(Component linkParent, InterfaceWidgetContainer container)
    {
        this.linkParent = linkParent;
        this.container = container;
    }

    public Component getLinkParent()
    {
        return linkParent;
    }

    public double zoomFactor()
    {
        return zoomFactor;
    }

    /** Zooms in for a positive step, out for a negative one, to the normal size for none. */
    public void zoom(int steps)
    {
        zoomFactor = steps == 0 ? 1.0 : Math.max(STEP, container.zoomFactor() + steps * STEP);
        new ZoomEvent(this).raise();
    }
}
