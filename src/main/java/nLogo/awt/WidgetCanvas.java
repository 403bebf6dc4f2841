package nLogo.awt;

/**
 * Base for widgets that draw their own picture; it is a WidgetContainer under another name.
 */
public class WidgetCanvas
    extends WidgetContainer
{
}
