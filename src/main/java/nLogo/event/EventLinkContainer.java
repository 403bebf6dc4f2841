package nLogo.event;

/**
 * A container whose link components are searched for handlers as if they were its children.
 */
public interface EventLinkContainer
{
    Object[] getLinkComponents();
}
