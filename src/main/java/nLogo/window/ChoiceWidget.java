/*
 * A chooser widget that holds a newline-separated list of choices and a current value, drawn as a
 * grey box with the name above a white field showing the value. Each press rebuilds a popup menu
 * from the choices, so edited choices take effect at once; picking an item sets the value and
 * raises a ChoiceEvent marked as no rename. After a property edit, editFinished keeps the value
 * among the choices, then raises a ChoiceEvent carrying whether name(String) changed the name.
 * load reads the name, choices and value from the same record positions that save writes them to.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.ChoiceEvent;
import nLogo.event.ChoiceEventRaiser;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A chooser: defines a global set to one of its choices, one a line, picked from a menu that a
 * click opens. Each pick raises a ChoiceEvent; so does an edit, which tells whether the name
 * changed.
 */
public class ChoiceWidget
    extends WidgetContainer
    implements Saveable, Deleteable, Editable, ChoiceEventRaiser
{
    private String value = "";
    private String choices = "";
    /**
     * Set by name(String) and cleared by editFinished, so each edit reports a rename only once.
     */
    private boolean nameChanged = false;
    /** The choices, offered when the chooser is clicked. */
    private final PopupMenu menu = new PopupMenu();

    public ChoiceWidget()
    {
        add(menu);
    }

    public String classDisplayName()
    {
        return "Chooser";
    }

    public String name()
    {
        return displayName();
    }

    public void name(String name)
    {
        // Compared before displayName changes; giving the same name again leaves the flag false.
        nameChanged = !name.equals(displayName());
        displayName(name);
    }

    public String choices()
    {
        return choices;
    }

    public void choices(String choices)
    {
        this.choices = choices;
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

    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);
        // A popup-trigger press builds and shows no choice menu.
        if (e.isPopupTrigger()) {
            return;
        }
        // The menu is rebuilt on every press from the current choices; split drops trailing empty
        // strings, so "a\nb\n" gives two items.
        menu.removeAll();
        String[] lines = choices.split("\n");
        for (int i = 0; i < lines.length; i++) {
            final MenuItem item = new MenuItem(lines[i]);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    value(item.getLabel());
                    // Both flags false: a pick never counts as a rename.
                    new ChoiceEvent(ChoiceWidget.this, false, false).raise();
                }
            });
            menu.add(item);
        }
        menu.show(this, e.getX(), e.getY());
    }

    public Dimension getPreferredSize(Font font)
    {
        return new Dimension(130, 45);
    }

    public void paintComponent(Graphics g)
    {
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(getFont());
        int ascent = g.getFontMetrics().getAscent();
        g.setColor(Color.black);
        g.drawString(displayName(), 4, ascent + 2);
        g.setColor(Color.white);
        // The white field starts just below the name line and leaves a 3-pixel margin on each
        // side.
        g.fillRect(3, ascent + 6, getWidth() - 6, getHeight() - ascent - 9);
        g.setColor(Color.black);
        g.drawString(value + "  \u25be", 6, 2 * ascent + 7);
    }

    public Vector propertySet()
    {
        Vector properties = new Vector();
        properties.addElement(new PropertyDescription("name", "Global variable", "String", 0, true));
        properties.addElement(new PropertyDescription("choices", "Choices (one a line)", "Text", 0, false));
        return properties;
    }

    /**
     * A value that is no longer one of the choices gives way to the first choice.
     */
    public void editFinished()
    {
        // Wrapping both in newlines makes only a whole line match: with value "a" and choices
        // "ab\nc", "\na\n" is not found, so the value resets.
        if (("\n" + choices + "\n").indexOf("\n" + value + "\n") < 0) {
            // Empty choices split into a single "", so the value becomes "".
            value(choices.split("\n")[0]);
        }
        new ChoiceEvent(this, nameChanged, false).raise();
        nameChanged = false;
    }

    public Object load(Vector v)
    {
        // loadSize takes the bounds; record elements 5, 6 and 7 hold the name, choices and value.
        InterfaceWidgetContainer.loadSize(this, v);
        displayName(InterfaceWidgetContainer.loadText(v.elementAt(5)));
        choices(InterfaceWidgetContainer.loadText(v.elementAt(6)));
        value(InterfaceWidgetContainer.loadText(v.elementAt(7)));
        return this;
    }

    public String save()
    {
        return "CHOICE\n" + InterfaceWidgetContainer.boundsString(this)
            + InterfaceWidgetContainer.saveText(displayName()) + "\n"
            + InterfaceWidgetContainer.saveText(choices) + "\n"
            + InterfaceWidgetContainer.saveText(value) + "\n";
    }
}
