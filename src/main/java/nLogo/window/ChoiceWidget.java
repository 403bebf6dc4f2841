package nLogo.window;

import java.util.Vector;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.ChoiceEventRaiser;

/**
 * A chooser: defines a global set to one of its choices.
 * Outline: the choices, the global and the record are not written yet; it keeps its name and
 * value.
 */
public class ChoiceWidget
    extends WidgetContainer
    implements Saveable, Deleteable, ChoiceEventRaiser
{
    private String value = "";

    public String name()
    {
        return displayName();
    }

    public String value()
    {
        return value;
    }

    public void value(Number n)
    {
        value(n.toString());
    }

    public void value(String s)
    {
        value = s;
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
        return "CHOICE\n" + InterfaceWidgetContainer.boundsString(this) + displayName() + "\n";
    }
}
