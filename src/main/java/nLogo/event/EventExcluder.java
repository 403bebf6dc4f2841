package nLogo.event;

import java.util.Vector;

/**
 * A component that keeps the events it lists from reaching it and its children.
 */
public interface EventExcluder
{
    /** The event classes excluded here; null for none. */
    Vector eventsExcluded();
}
