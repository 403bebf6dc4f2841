package nLogo.awt;

import java.awt.AWTEvent;

/**
 * Asks a view, on the AWT event thread, to draw what has changed; info carries the change where
 * the view cannot read it itself.
 */
public class PartialUpdateAWTEvent
    extends AWTEvent
{
    public static final int ID = AWTEvent.RESERVED_ID_MAX + 1;

    public final Object info;

    public PartialUpdateAWTEvent(Object source, Object info)
    {
        super(source, ID);
        this.info = info;
    }
}
