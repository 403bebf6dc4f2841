package nLogo.awt;

/**
 * Base for single-component widgets; it is a WidgetContainer under another name.
 */
public class WidgetComponent
    extends WidgetContainer
{
}
