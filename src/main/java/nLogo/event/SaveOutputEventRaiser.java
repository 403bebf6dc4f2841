/*
 * Marks a type as a SaveOutputEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface SaveOutputEventRaiser
    extends EventRaiser
{
}
