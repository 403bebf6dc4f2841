/*
 * Marks a type as a RemoveWidgetEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface RemoveWidgetEventRaiser
    extends EventRaiser
{
}
