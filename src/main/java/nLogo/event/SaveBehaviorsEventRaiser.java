/*
 * Marks a type as a SaveBehaviorsEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface SaveBehaviorsEventRaiser
    extends EventRaiser
{
}
