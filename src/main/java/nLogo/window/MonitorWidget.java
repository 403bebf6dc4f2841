/*
 * Shows the result of a reporter typed by the user. The reporter is wrapped between HEADER and
 * FOOTER, and the wrapped text is compiled as a procedure of its own. When this widget is compiled
 * again, it drops its secondary job, clears its value and, if address() is not negative, asks for
 * a new job. The value arrives through value(Object), and each call repaints the widget. A MONITOR
 * record holds the bounds, the display name and the reporter, and load reads them back in the
 * order save writes them.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import nLogo.agent.Dump;
import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetJobComponent;
import nLogo.event.Add2ndJobEvent;
import nLogo.event.Add2ndJobEventRaiser;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventHandler;
import nLogo.event.CompilerEventRaiser;
import nLogo.event.MoreSourceEventRaiser;
import nLogo.event.Remove2ndJobEvent;
import nLogo.event.Remove2ndJobEventRaiser;
import nLogo.nvm.JobOwner;
import nLogo.util.Exceptions;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A monitor: shows the value of its reporter, kept up to date by a secondary job that runs the
 * reporter as the observer each time the job manager steps secondary jobs. Without a value (not
 * compiled, or its reporter failed) it shows N/A.
 */
public class MonitorWidget
    extends WidgetJobComponent
    implements JobOwner, Saveable, Deleteable, Editable, MoreSourceEventRaiser,
               CompilerEventHandler, Add2ndJobEventRaiser, Remove2ndJobEventRaiser
{
    /**
     * The reporter goes on the same line as "__updatemonitor ", so "count turtles" becomes "to
     * __monitor\n__updatemonitor count turtles\nend".
     */
    private static final String HEADER = "to __monitor\n__updatemonitor ";
    private static final String FOOTER = "\nend";

    /**
     * Null is drawn as N/A. After each compilation of this widget, handleCompilerEvent sets it
     * back to null.
     */
    private Object value = null;

    public MonitorWidget()
    {
        // Gives the base class the same header and footer that editFinished later passes to
        // source().
        command("__MONITOR");
        headerSource(HEADER);
        footerSource(FOOTER);
    }

    public String classDisplayName()
    {
        return "Monitor";
    }

    public Class agentClass()
    {
        return nLogo.agent.Observer.class;
    }

    public void value(Object value)
    {
        this.value = value;
        repaint();
    }

    /**
     * Once it is compiled again, its old job ends and, without errors, a new one starts.
     */
    public void handleCompilerEvent(CompilerEvent e)
    {
        // Every handler receives compiler events for every widget, so this compares the raiser's
        // widget to this one by identity.
        if (((CompilerEventRaiser) e.getSource()).widget() == this) {
            // The old job is removed before the new result is taken in, so at most one job of this
            // widget exists once the new one is added.
            new Remove2ndJobEvent(this).raise();
            super.handleCompilerEvent(e);
            // Clears the previous value, so N/A shows until the new job reports a value.
            value(null);
            // A negative address() leaves the monitor without a job, and it keeps showing N/A.
            if (address() >= 0) {
                new Add2ndJobEvent(this).raise();
            }
        }
    }

    public void removeNotify()
    {
        try {
            new Remove2ndJobEvent(this).raise();
        } catch (Exception ex) {
            Exceptions.handle(ex);
        }
        super.removeNotify();
    }

    public Dimension getPreferredSize(Font font)
    {
        return new Dimension(90, 45);
    }

    public void paintComponent(Graphics g)
    {
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(getFont());
        int ascent = g.getFontMetrics().getAscent();
        // The label turns red while the compiled code has errors.
        g.setColor(errorCount() > 0 ? Color.red : Color.black);
        // With an empty display name, the reporter text itself serves as the label.
        g.drawString(displayName().equals("") ? innerSource() : displayName(), 4, ascent + 2);
        g.setColor(Color.white);
        // Draws the white value box under the label. With ascent 12 the box starts at y 18 and, at
        // the preferred height of 45, is 24 pixels tall.
        g.fillRect(3, ascent + 6, getWidth() - 6, getHeight() - ascent - 9);
        g.setColor(Color.black);
        // The value's baseline sits inside the box; with ascent 12 it is at y 31.
        g.drawString(value == null ? "N/A" : Dump.logoObject(value), 6, 2 * ascent + 7);
    }

    public Vector propertySet()
    {
        Vector properties = new Vector();
        properties.addElement(new PropertyDescription("innerSource", "Reporter", "String", 0, true));
        properties.addElement(new PropertyDescription("displayName", "Display name", "String", 0, false));
        return properties;
    }

    public void editFinished()
    {
        // Rebuilds the whole source from the fixed header and footer around the edited reporter.
        source(HEADER, innerSource(), FOOTER);
    }

    public Object load(Vector v)
    {
        // loadSize reads the bounds. Element 5 holds the display name and element 6 the reporter,
        // as save writes them.
        InterfaceWidgetContainer.loadSize(this, v);
        displayName(InterfaceWidgetContainer.loadText(v.elementAt(5)));
        innerSource(InterfaceWidgetContainer.loadText(v.elementAt(6)));
        return this;
    }

    public String save()
    {
        return "MONITOR\n" + InterfaceWidgetContainer.boundsString(this)
            + InterfaceWidgetContainer.saveText(displayName()) + "\n"
            + InterfaceWidgetContainer.saveText(innerSource()) + "\n";
    }
}
