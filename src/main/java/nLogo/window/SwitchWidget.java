package nLogo.window;

import java.util.Vector;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.SwitchEventRaiser;

/**
 * A switch: defines a true/false global.
 * Outline: clicking, the global and the record are not written yet; it keeps its name and state.
 */
public class SwitchWidget
    extends WidgetContainer
    implements Saveable, Deleteable, SwitchEventRaiser
{
    private boolean isOn = false;

    public String name()
    {
        return displayName();
    }

    public boolean isOn()
    {
        return isOn;
    }

    public void isOn(boolean isOn)
    {
        this.isOn = isOn;
        repaint();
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
        return "SWITCH\n" + InterfaceWidgetContainer.boundsString(this) + displayName() + "\n";
    }
}
