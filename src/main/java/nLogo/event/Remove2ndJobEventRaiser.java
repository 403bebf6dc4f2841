/*
 * Marks a type as a Remove2ndJobEvent source; the event's constructor accepts only these.
 */
package nLogo.event;

public interface Remove2ndJobEventRaiser
    extends EventRaiser
{
}
