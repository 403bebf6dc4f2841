package nLogo.hubnet.message;

/**
 * Sets a client widget: tag names the widget, content is the value or plot operation.
 */
public class WidgetControl
    extends Message
{
    private final String tag;

    public WidgetControl(Object content, String tag)
    {
        super(content);
        this.tag = tag;
    }

    public String tag()
    {
        return tag;
    }
}
