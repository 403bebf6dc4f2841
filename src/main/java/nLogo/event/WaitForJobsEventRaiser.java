/*
 * Marks a type as a WaitForJobsEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface WaitForJobsEventRaiser
    extends EventRaiser
{
}
