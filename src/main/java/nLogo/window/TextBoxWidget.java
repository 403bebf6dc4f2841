/*
 * Shows its display name as a multi-line note. Each line is drawn one font height below the
 * previous one, starting at the top left. The only property to edit is that text. A TEXTBOX record
 * holds the bounds and the text.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A text box: a note on the interface, its text (the display name) shown line by line.
 */
public class TextBoxWidget
    extends WidgetContainer
    implements Saveable, Deleteable, Editable
{
    public String classDisplayName()
    {
        return "Text Box";
    }

    public Dimension getPreferredSize(Font font)
    {
        return new Dimension(150, 40);
    }

    public void paintComponent(Graphics g)
    {
        g.setFont(getFont());
        g.setColor(Color.black);
        // String.split drops trailing empty strings, so blank lines at the end of the text take no
        // space.
        String[] lines = displayName().split("\n");
        int height = g.getFontMetrics().getHeight();
        for (int i = 0; i < lines.length; i++) {
            // Baselines are one font height apart. With ascent 12 and height 15, they fall at y
            // 14, 29 and 44.
            g.drawString(lines[i], 3, g.getFontMetrics().getAscent() + 2 + i * height);
        }
    }

    public Vector propertySet()
    {
        Vector properties = new Vector();
        properties.addElement(new PropertyDescription("displayName", "Text", "Text", 0, true));
        return properties;
    }

    /** The text is shown as soon as it is set. */
    public void editFinished()
    {
    }

    public Object load(Vector v)
    {
        InterfaceWidgetContainer.loadSize(this, v);
        // Element 5 holds the text, as save writes it.
        displayName(InterfaceWidgetContainer.loadText(v.elementAt(5)));
        return this;
    }

    public String save()
    {
        return "TEXTBOX\n" + InterfaceWidgetContainer.boundsString(this)
            + InterfaceWidgetContainer.saveText(displayName()) + "\n";
    }
}
