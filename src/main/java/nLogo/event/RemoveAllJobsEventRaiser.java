/*
 * Marks a type as a RemoveAllJobsEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface RemoveAllJobsEventRaiser
    extends EventRaiser
{
}
