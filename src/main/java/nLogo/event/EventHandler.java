package nLogo.event;

/**
 * Tags classes that handle events; which events is read from their ...Handler interfaces.
 */
public interface EventHandler
{
}
