/*
 * Marks a type as a SelectedObjectEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface SelectedObjectEventRaiser
    extends EventRaiser
{
}
