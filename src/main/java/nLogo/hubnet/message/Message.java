package nLogo.hubnet.message;

import java.io.Serializable;

/**
 * What a HubNet client and server send each other; content is the message's one payload.
 */
public abstract class Message
    implements Serializable
{
    private final Object content;

    protected Message(Object content)
    {
        this.content = content;
    }

    public Object getContent()
    {
        return content;
    }

    public String toString()
    {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1) + "(" + content + ")";
    }
}
