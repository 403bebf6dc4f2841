package nLogo.event;

import java.util.Vector;

/**
 * A component that keeps the events it lists from climbing past it.
 */
public interface EventContainer
{
    /** The event classes whose raise stops here; null for none. */
    Vector eventsContained();
}
