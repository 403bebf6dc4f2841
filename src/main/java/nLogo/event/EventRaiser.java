package nLogo.event;

/**
 * Tags classes that raise events; which events is read from their ...Raiser interfaces.
 */
public interface EventRaiser
{
}
