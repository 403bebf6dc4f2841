package nLogo.window;

import java.util.Vector;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;

/**
 * A text box: a note on the interface.
 * Outline: showing the text and the record are not written yet; it keeps its first line.
 */
public class TextBoxWidget
    extends WidgetContainer
    implements Saveable, Deleteable
{
    public Object load(Vector v)
    {
        if (v.size() > 5) {
            displayName((String) v.elementAt(5));
        }
        return this;
    }

    public String save()
    {
        return "TEXTBOX\n" + InterfaceWidgetContainer.boundsString(this) + displayName() + "\n";
    }
}
