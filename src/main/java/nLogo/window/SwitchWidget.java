/*
 * Holds a true/false global in isOn. A press flips it and raises a SwitchEvent. When properties
 * are edited, name(String) notes whether the name changed. editFinished then raises a
 * CompileAllEvent for a new name, or a SwitchEvent otherwise. A SWITCH record stores the bounds,
 * the name and 1 or 0 for the state.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.CompileAllEvent;
import nLogo.event.CompileAllEventRaiser;
import nLogo.event.SwitchEvent;
import nLogo.event.SwitchEventRaiser;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A switch: defines a true/false global, flipped by a click, which raises a SwitchEvent; a new
 * name has the model compiled again.
 */
public class SwitchWidget
    extends WidgetContainer
    implements Saveable, Deleteable, Editable, SwitchEventRaiser, CompileAllEventRaiser
{
    private boolean isOn = false;
    /**
     * Set by name(String) and cleared by editFinished.
     */
    private boolean nameChanged = false;

    public String classDisplayName()
    {
        return "Switch";
    }

    public String name()
    {
        return displayName();
    }

    public void name(String name)
    {
        // Compared before the name is stored, so entering the same name again does not force a
        // recompile.
        nameChanged = !name.equals(displayName());
        displayName(name);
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

    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);
        if (!e.isPopupTrigger()) {
            // The state is flipped before the event is raised, so isOn() already returns the new
            // state when the event is handled.
            isOn(!isOn);
            new SwitchEvent(this).raise();
        }
    }

    public Dimension getPreferredSize(Font font)
    {
        return new Dimension(100, 33);
    }

    public void paintComponent(Graphics g)
    {
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.white);
        // A white track with a dark knob in its top half when on and its bottom half when off. At
        // height 33 the track spans y 4 to 29, and the 12-pixel knob starts at y 4 or y 16.
        g.fillRect(5, 4, 12, getHeight() - 8);
        g.setColor(Color.darkGray);
        g.fillRect(5, isOn ? 4 : getHeight() / 2, 12, getHeight() / 2 - 4);
        g.setFont(getFont());
        int ascent = g.getFontMetrics().getAscent();
        g.setColor(Color.black);
        // The state goes on the first line and the global's name on the line below.
        g.drawString(isOn ? "On" : "Off", 22, ascent + 2);
        g.drawString(displayName(), 22, 2 * ascent + 3);
    }

    public Vector propertySet()
    {
        Vector properties = new Vector();
        properties.addElement(new PropertyDescription("name", "Global variable", "String", 0, true));
        properties.addElement(new PropertyDescription("isOn", "On", "Boolean", 0, false));
        return properties;
    }

    public void editFinished()
    {
        // A new name defines a different global, so the model is compiled again. Otherwise a
        // SwitchEvent reports the state set in the editor.
        if (nameChanged) {
            nameChanged = false;
            new CompileAllEvent(this).raise();
        } else {
            new SwitchEvent(this).raise();
        }
    }

    public Object load(Vector v)
    {
        InterfaceWidgetContainer.loadSize(this, v);
        displayName(InterfaceWidgetContainer.loadText(v.elementAt(5)));
        // Element 6 is "1" for on; any other value loads the switch off.
        isOn(v.elementAt(6).equals("1"));
        return this;
    }

    public String save()
    {
        return "SWITCH\n" + InterfaceWidgetContainer.boundsString(this)
            + InterfaceWidgetContainer.saveText(displayName()) + "\n" + (isOn ? "1" : "0") + "\n";
    }
}
