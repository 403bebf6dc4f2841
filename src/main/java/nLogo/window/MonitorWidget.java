package nLogo.window;

import java.util.Vector;

import nLogo.awt.Deleteable;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetJobComponent;
import nLogo.nvm.JobOwner;

/**
 * A monitor: shows the value of its reporter, kept up to date by a secondary job.
 * Outline: the reporter, its job and the record are not written yet; it keeps its name and the
 * last value given to it.
 */
public class MonitorWidget
    extends WidgetJobComponent
    implements JobOwner, Saveable, Deleteable
{
    private Object value = "";

    public Class agentClass()
    {
        return nLogo.agent.Observer.class;
    }

    public Object value()
    {
        return value;
    }

    public void value(Object value)
    {
        this.value = value;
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
        return "MONITOR\n" + InterfaceWidgetContainer.boundsString(this) + displayName() + "\n";
    }
}
