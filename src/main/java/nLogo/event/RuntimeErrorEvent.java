/*
 * Carries a runtime error's job owner, source owner, position and length, fixed at construction,
 * to a handler cast to RuntimeErrorEventHandler.
 */
package nLogo.event;

import nLogo.nvm.JobOwner;

public class RuntimeErrorEvent
    extends Event
{
    private final JobOwner jobOwner;
    private final Object sourceOwner;
    /**
     * Stored exactly as passed; the constructor checks no range and no null on any argument.
     */
    private final int pos;
    private final int length;

    public RuntimeErrorEvent(RuntimeErrorEventRaiser source, JobOwner jobOwner, Object sourceOwner, int pos, int length)
    {
        super(source);
        this.jobOwner = jobOwner;
        this.sourceOwner = sourceOwner;
        this.pos = pos;
        this.length = length;
    }

    public JobOwner jobOwner()
    {
        return jobOwner;
    }

    public Object sourceOwner()
    {
        return sourceOwner;
    }

    public int pos()
    {
        return pos;
    }

    public int length()
    {
        return length;
    }

    /**
     * A handler that does not implement RuntimeErrorEventHandler throws ClassCastException here.
     */
    public void beHandledBy(EventHandler handler)
    {
        ((RuntimeErrorEventHandler) handler).handleRuntimeErrorEvent(this);
    }
}
