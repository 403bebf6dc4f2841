package nLogo.hubnet.message;

import java.util.Hashtable;

/**
 * Opens a session. The client sends its user id as content; the server answers with a message
 * for the user as content and the interface to show: interfaceLayout holds "resource" (the widget
 * records) and "shapes" (the shape lines).
 */
public class Handshake
    extends Message
{
    public Hashtable interfaceLayout = new Hashtable();

    public Handshake(String content)
    {
        super(content);
    }
}
