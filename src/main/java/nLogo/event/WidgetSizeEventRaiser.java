/*
 * Marks a type as a WidgetSizeEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface WidgetSizeEventRaiser
    extends EventRaiser
{
}
