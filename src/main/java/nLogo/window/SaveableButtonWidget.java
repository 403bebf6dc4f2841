package nLogo.window;

import java.util.Vector;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetJobComponent;
import nLogo.nvm.JobOwner;

/**
 * A button of the interface, which runs its code as the observer, the turtles or the patches,
 * once or forever.
 * Outline: pressing, running and the button's record are not written yet; it keeps its name.
 */
public class SaveableButtonWidget
    extends WidgetJobComponent
    implements JobOwner, Saveable, Deleteable
{
    private Class agentClass = nLogo.agent.Observer.class;
    private boolean forever = false;
    private boolean foreverOn = false;
    private boolean buttonUp = true;
    private boolean running = false;
    private boolean stopping = false;

    public Class agentClass()
    {
        return agentClass;
    }

    public boolean forever()
    {
        return forever;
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

    public Object load(Vector v)
    {
        if (v.size() > 5) {
            displayName((String) v.elementAt(5));
        }
        return this;
    }

    public String save()
    {
        return "BUTTON\n" + InterfaceWidgetContainer.boundsString(this) + displayName() + "\n";
    }
}
