/*
 * Marks a type as a SaveWorldEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface SaveWorldEventRaiser
    extends EventRaiser
{
}
