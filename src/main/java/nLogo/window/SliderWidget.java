package nLogo.window;

import java.util.Vector;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.SliderEventRaiser;

/**
 * A slider: defines a global and sets it between minimum and maximum by increments.
 * Outline: dragging, the global and the record are not written yet; it keeps its name and value.
 */
public class SliderWidget
    extends WidgetContainer
    implements Saveable, Deleteable, SliderEventRaiser
{
    private final boolean sliderEventOnReleaseOnly;
    private Double minimum = new Double(0);
    private Double maximum = new Double(100);
    private Double increment = new Double(1);
    private Double value = new Double(50);

    public SliderWidget(boolean sliderEventOnReleaseOnly)
    {
        this.sliderEventOnReleaseOnly = sliderEventOnReleaseOnly;
    }

    /** The name of the global it sets. */
    public String nameWrapper()
    {
        return displayName();
    }

    public Double value()
    {
        return value;
    }

    public void value(Number value)
    {
        this.value = new Double(value.doubleValue());
        repaint();
    }

    public Double minimum()
    {
        return minimum;
    }

    public Double maximum()
    {
        return maximum;
    }

    public Double increment()
    {
        return increment;
    }

    public Object load(Vector v)
    {
        if (v.size() > 5) {
            displayName((String) v.elementAt(5));
        }
        return this;
    }

    public String save()
    {
        return "SLIDER\n" + InterfaceWidgetContainer.boundsString(this) + displayName() + "\n";
    }
}
