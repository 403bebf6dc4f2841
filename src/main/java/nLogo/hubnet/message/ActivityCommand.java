package nLogo.hubnet.message;

import java.util.Hashtable;

/**
 * A client's use of a widget: a row with the client's "User ID", the "Variable Name" (the widget's name) and the "Variable String Value".
 */
public class ActivityCommand
    extends Message
{
    public ActivityCommand(Hashtable row)
    {
        super(row);
    }
}
