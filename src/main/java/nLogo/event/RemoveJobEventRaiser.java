/*
 * Marks a type as a RemoveJobEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface RemoveJobEventRaiser
    extends EventRaiser
{
}
