/*
 * Holds a global's value between minimum and maximum, along with the increment, each as a Double.
 * A press or drag maps the mouse's x onto the track and snaps the value to the nearest step.
 * sliderEventOnReleaseOnly decides whether a SliderEvent is raised at each step or once on
 * release. When properties are edited, nameWrapper notes whether the name changed. editFinished
 * then raises a CompileAllEvent for a new name, or a SliderEvent otherwise. A SLIDER record stores
 * the name, minimum, maximum, value and increment, in the same order load reads them.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import nLogo.agent.Dump;
import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.CompileAllEvent;
import nLogo.event.CompileAllEventRaiser;
import nLogo.event.SliderEvent;
import nLogo.event.SliderEventRaiser;
import nLogo.util.Utils;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A slider: defines a global and sets it between minimum and maximum by increments. Dragging it
 * raises a SliderEvent at each step, or only when the mouse is released if so made; a new name
 * has the model compiled again.
 */
public class SliderWidget
    extends WidgetContainer
    implements Saveable, Deleteable, Editable, SliderEventRaiser, CompileAllEventRaiser
{
    /**
     * mouseDragged and paintComponent use the same margin on each side, so a mouse position maps
     * to the place where the thumb is drawn.
     */
    private static final int MARGIN = 6;

    /**
     * Fixed when the slider is built; the no-argument constructor passes false.
     */
    private final boolean sliderEventOnReleaseOnly;
    /**
     * Set by nameWrapper(String) and cleared by editFinished once it has asked for the recompile.
     */
    private boolean nameChanged = false;
    /**
     * The defaults give a range of 0 to 100 in steps of 1, starting at 50.
     */
    private Double minimum = new Double(0);
    private Double maximum = new Double(100);
    private Double increment = new Double(1);
    private Double value = new Double(50);

    public SliderWidget()
    {
        this(false);
    }

    public SliderWidget(boolean sliderEventOnReleaseOnly)
    {
        this.sliderEventOnReleaseOnly = sliderEventOnReleaseOnly;
    }

    public String classDisplayName()
    {
        return "Slider";
    }

    /** The name of the global it sets. */
    public String nameWrapper()
    {
        return displayName();
    }

    public void nameWrapper(String name)
    {
        // Compared before the name is stored, so setting the same name again does not force a
        // recompile.
        nameChanged = !name.equals(displayName());
        displayName(name);
    }

    public Double value()
    {
        return value;
    }

    public void value(Number value)
    {
        // Accepts any Number by converting it to double.
        value(value.doubleValue());
    }

    public void value(double value)
    {
        this.value = new Double(value);
        repaint();
    }

    public Double minimum()
    {
        return minimum;
    }

    public void minimum(double minimum)
    {
        // Unlike value, setting the minimum, maximum or increment does not repaint.
        this.minimum = new Double(minimum);
    }

    public Double maximum()
    {
        return maximum;
    }

    public void maximum(double maximum)
    {
        this.maximum = new Double(maximum);
    }

    public Double increment()
    {
        return increment;
    }

    public void increment(double increment)
    {
        this.increment = new Double(increment);
    }

    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);
        if (!e.isPopupTrigger()) {
            // A plain click is handled as a drag, so the value jumps to the mouse position.
            mouseDragged(e);
        }
    }

    /**
     * The value nearest the mouse, counted in increments from the minimum.
     */
    public void mouseDragged(MouseEvent e)
    {
        double min = minimum.doubleValue();
        // The position along the track as a fraction of its width. Math.max(1, ...) keeps the
        // divisor positive when the slider is 12 pixels wide or less.
        double fraction = (e.getX() - MARGIN) / (double) Math.max(1, getWidth() - 2 * MARGIN);
        // The fraction is clamped to 0..1 and rounded to the nearest whole step. At width 150 with
        // range 0 to 100 and step 1, x 81 gives (81-6)/138 = 0.5435, which becomes 54 steps.
        double steps = Math.rint(Math.max(0, Math.min(1, fraction))
                * (maximum.doubleValue() - min) / increment.doubleValue());
        // Capping at the maximum matters when the range is not a whole number of steps. With range
        // 0 to 11 and step 3, the far right gives rint(3.67) = 4 steps, that is 12, and the value
        // is capped to 11.
        value(Utils.approximate(Math.min(min + steps * increment.doubleValue(),
                maximum.doubleValue()), 10));
        // Without release-only mode, every drag step raises an event.
        if (!sliderEventOnReleaseOnly) {
            new SliderEvent(this).raise();
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        super.mouseReleased(e);
        // In release-only mode the value is reported once, when the mouse is released.
        if (sliderEventOnReleaseOnly && !e.isPopupTrigger()) {
            new SliderEvent(this).raise();
        }
    }

    public Dimension getPreferredSize(Font font)
    {
        return new Dimension(150, 33);
    }

    public void paintComponent(Graphics g)
    {
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(getFont());
        g.setColor(Color.black);
        int ascent = g.getFontMetrics().getAscent();
        String shown = Dump.logoObject(value);
        g.drawString(displayName(), MARGIN, ascent + 2);
        // The name is drawn at the left and the value right-aligned on the same baseline.
        g.drawString(shown, getWidth() - MARGIN - g.getFontMetrics().stringWidth(shown), ascent + 2);
        int track = ascent + 10;
        g.drawLine(MARGIN, track, getWidth() - MARGIN, track);
        double range = maximum.doubleValue() - minimum.doubleValue();
        // A zero or negative range puts the thumb at the left end.
        double fraction = range > 0 ? (value.doubleValue() - minimum.doubleValue()) / range : 0;
        // For width 150, range 0 to 100 and value 50, the thumb's center is at 6 + 0.5 * 138 = 75.
        int x = MARGIN + (int) (Math.max(0, Math.min(1, fraction)) * (getWidth() - 2 * MARGIN));
        // The thumb is 7 by 11 pixels, centered on x and on the track line.
        g.fillRect(x - 3, track - 5, 7, 11);
    }

    public Vector propertySet()
    {
        Vector properties = new Vector();
        // Edits to this property go through nameWrapper(String), which records whether the name
        // changed.
        properties.addElement(new PropertyDescription("nameWrapper", "Global variable", "String", 0, true));
        properties.addElement(new PropertyDescription("minimum", "Minimum", "Double", 0, false));
        properties.addElement(new PropertyDescription("increment", "Increment", "Double", 0, false));
        properties.addElement(new PropertyDescription("maximum", "Maximum", "Double", 0, false));
        properties.addElement(new PropertyDescription("value", "Value", "Double", 0, false));
        return properties;
    }

    public void editFinished()
    {
        // A new name defines a different global, so the whole model is compiled again. Otherwise a
        // SliderEvent reports the edited value.
        if (nameChanged) {
            nameChanged = false;
            new CompileAllEvent(this).raise();
        } else {
            new SliderEvent(this).raise();
        }
        repaint();
    }

    public Object load(Vector v)
    {
        InterfaceWidgetContainer.loadSize(this, v);
        displayName(InterfaceWidgetContainer.loadText(v.elementAt(5)));
        // Elements 6 to 9 hold the minimum, maximum, value and increment, in that order, matching
        // save.
        minimum(Double.valueOf((String) v.elementAt(6)).doubleValue());
        maximum(Double.valueOf((String) v.elementAt(7)).doubleValue());
        value(Double.valueOf((String) v.elementAt(8)).doubleValue());
        increment(Double.valueOf((String) v.elementAt(9)).doubleValue());
        return this;
    }

    public String save()
    {
        // The Double fields are written with Double.toString, for example "50.0", which load
        // parses back with Double.valueOf.
        return "SLIDER\n" + InterfaceWidgetContainer.boundsString(this)
            + InterfaceWidgetContainer.saveText(displayName()) + "\n"
            + minimum + "\n" + maximum + "\n" + value + "\n" + increment + "\n";
    }
}
