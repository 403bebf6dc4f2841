/*
 * Marks a type as a RuntimeErrorEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface RuntimeErrorEventRaiser
    extends EventRaiser
{
}
