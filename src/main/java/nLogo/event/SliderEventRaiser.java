/*
 * Marks a type as a SliderEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface SliderEventRaiser
    extends EventRaiser
{
}
