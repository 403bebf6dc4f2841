/*
 * Marks a type as a RemovePrimJobsEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface RemovePrimJobsEventRaiser
    extends EventRaiser
{
}
