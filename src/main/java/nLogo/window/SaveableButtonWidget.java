/*
 * Builds a button's procedure from HEADER, the user's code and a footer that depends on whether
 * the button is a forever button. A press sets buttonUp, running and foreverOn, then raises
 * AddJobEvent. While a forever button is running, further presses raise JobStoppingEvent and then
 * RemoveJobEvent. A JobRemovedEvent for this button resets every flag. The flags decide how the
 * button is drawn. A BUTTON record adds the forever flag and an agent name to the bounds, display
 * name and code.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import nLogo.agent.Observer;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetJobComponent;
import nLogo.event.AddJobEvent;
import nLogo.event.CompilerEventHandler;
import nLogo.event.JobRemovedEvent;
import nLogo.event.JobRemovedEventHandler;
import nLogo.event.JobStoppingEvent;
import nLogo.event.JobStoppingEventRaiser;
import nLogo.event.MoreSourceEventRaiser;
import nLogo.event.RemoveJobEvent;
import nLogo.nvm.JobOwner;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A button of the interface, which runs its code as the observer, the turtles or the patches,
 * once or forever. Its code is compiled as a procedure of its own; a forever button's procedure
 * ends by calling itself, after a check whether the button was pressed to stop it. A first press
 * on a running forever button lets each agent finish its pass; a second one stops it at once.
 */
public class SaveableButtonWidget
    extends WidgetJobComponent
    implements JobOwner, Saveable, Deleteable, Editable, MoreSourceEventRaiser,
               CompilerEventHandler, JobRemovedEventHandler, JobStoppingEventRaiser
{
    private static final String HEADER = "to __button\n";
    private static final String FOOTER = "\nend";
    /**
     * With the code "go", a forever button's source is "to
     * __button\ngo\n__foreverbuttonend\n__button\nend".
     */
    private static final String FOREVER_FOOTER = "\n__foreverbuttonend\n__button\nend";
    /**
     * Kept in step with AGENT_NAMES: index i pairs a class with its saved name, and save relies on
     * the order observer, turtle, patch.
     */
    private static final Class[] AGENT_CLASSES = {Observer.class, Turtle.class, Patch.class};
    private static final String[] AGENT_NAMES = {"OBSERVER", "TURTLE", "PATCH"};

    /**
     * The default is the observer. load changes it only when the record names a known agent type.
     */
    private Class agentClass = Observer.class;
    private boolean forever = false;
    private boolean foreverOn = false;
    /**
     * False from a press until this button's job is removed.
     */
    private boolean buttonUp = true;
    /**
     * Set on the press that starts a job and cleared when JobRemovedEvent arrives for this button.
     */
    private boolean running = false;
    /**
     * Set by the first press on a running forever button. While it is set, the label is drawn gray
     * and the next press removes the job.
     */
    private boolean stopping = false;

    public SaveableButtonWidget()
    {
        command("__BUTTON");
        headerSource(HEADER);
        footerSource(FOOTER);
    }

    public String classDisplayName()
    {
        return "Button";
    }

    public Class agentClass()
    {
        return agentClass;
    }

    public void agentClass(Class agentClass)
    {
        this.agentClass = agentClass;
    }

    public boolean forever()
    {
        return forever;
    }

    public void forever(boolean forever)
    {
        this.forever = forever;
        // Only the footer changes here; the compiled source follows when editFinished next builds
        // it from footerSource().
        footerSource(forever ? FOREVER_FOOTER : FOOTER);
    }

    /** True while a forever button is pressed in. */
    public boolean foreverOn()
    {
        return foreverOn;
    }

    public void buttonUp(boolean buttonUp)
    {
        this.buttonUp = buttonUp;
    }

    public void running(boolean running)
    {
        this.running = running;
    }

    public void stopping(boolean stopping)
    {
        this.stopping = stopping;
    }

    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);
        // Popup-trigger clicks neither start nor stop the button.
        if (e.isPopupTrigger()) {
            return;
        }
        if (!running) {
            // Since JobRemovedEvent clears foreverOn, this gives true for a forever button and
            // false for a once button.
            foreverOn = forever && !foreverOn;
            buttonUp(false);
            running(true);
            repaint();
            // The state is set and repainted before the job is requested, so the button is drawn
            // pressed at once.
            new AddJobEvent(this).raise();
        } else if (forever && !stopping) {
            stopping(true);
            repaint();
            new JobStoppingEvent(this).raise();
        } else if (forever) {
            new RemoveJobEvent(this).raise();
        }
    }

    public void handleJobRemovedEvent(JobRemovedEvent e)
    {
        // Reacts only to the removal of its own job, both when a once button finishes and when a
        // forever button is stopped.
        if (e.owner() == this) {
            foreverOn = false;
            buttonUp(true);
            running(false);
            stopping(false);
            repaint();
        }
    }

    /** The display name, or the code where there is none. */
    public String label()
    {
        // Newlines become spaces, so code spread over several lines still draws as a single label
        // line.
        return displayName().equals("") ? innerSource().replace('\n', ' ') : displayName();
    }

    public Dimension getPreferredSize(Font font)
    {
        return new Dimension(90, 33);
    }

    public void paintComponent(Graphics g)
    {
        // Drawn pressed while a job runs, or while a forever button is on.
        boolean down = !buttonUp || foreverOn;
        g.setColor(down ? Color.darkGray : Color.lightGray);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.gray);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.setFont(getFont());
        // The text color is chosen in order: red for errors, then gray while stopping, then white
        // on the dark pressed face, otherwise black.
        g.setColor(errorCount() > 0 ? Color.red : stopping ? Color.gray : down ? Color.white : Color.black);
        int ascent = g.getFontMetrics().getAscent();
        // The label is centered but starts no further left than x 12, leaving room for the agent
        // letter at x 3. A 100-pixel label on a 90-pixel button gives (90-100)/2 = -5, so 12 is
        // used.
        g.drawString(label(), Math.max(12, (getWidth() - g.getFontMetrics().stringWidth(label())) / 2),
                (getHeight() + ascent) / 2 - 2);
        if (agentClass != Observer.class) {
            // Observer buttons show no letter.
            g.drawString(agentClass == Turtle.class ? "T" : "P", 3, ascent + 1);
        }
        if (forever) {
            // The infinity sign sits in the bottom-right corner, 3 pixels from both edges.
            g.drawString("\u221e", getWidth() - g.getFontMetrics().stringWidth("\u221e") - 3,
                    getHeight() - 3);
        }
    }

    public Vector propertySet()
    {
        Vector properties = new Vector();
        properties.addElement(new PropertyDescription("agentClass", "Agents", "Agent", 0, false));
        properties.addElement(new PropertyDescription("forever", "Forever", "Boolean", 0, false));
        properties.addElement(new PropertyDescription("innerSource", "Code", "Text", 0, true));
        properties.addElement(new PropertyDescription("displayName", "Display name", "String", 0, false));
        return properties;
    }

    public void editFinished()
    {
        // Uses the current footer, so the forever setting is kept in the rebuilt source.
        source(HEADER, innerSource(), footerSource());
        repaint();
    }

    public Object load(Vector v)
    {
        InterfaceWidgetContainer.loadSize(this, v);
        displayName(InterfaceWidgetContainer.loadText(v.elementAt(5)));
        innerSource(InterfaceWidgetContainer.loadText(v.elementAt(6)));
        // Element 7 is "1" for a forever button; any other value loads a once button.
        forever(v.elementAt(7).equals("1"));
        for (int i = 0; i < AGENT_NAMES.length; i++) {
            // A name that matches none of AGENT_NAMES leaves the agent class as it was.
            if (AGENT_NAMES[i].equals(v.elementAt(8))) {
                agentClass(AGENT_CLASSES[i]);
            }
        }
        return this;
    }

    public String save()
    {
        // Maps the class to its index in AGENT_NAMES; any class other than Turtle or Patch is
        // saved as OBSERVER.
        int agent = agentClass == Turtle.class ? 1 : agentClass == Patch.class ? 2 : 0;
        return "BUTTON\n" + InterfaceWidgetContainer.boundsString(this)
            + InterfaceWidgetContainer.saveText(displayName()) + "\n"
            + InterfaceWidgetContainer.saveText(innerSource()) + "\n"
            + (forever ? "1" : "0") + "\n" + AGENT_NAMES[agent] + "\n";
    }
}
