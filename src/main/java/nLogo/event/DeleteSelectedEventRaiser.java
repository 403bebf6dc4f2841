/*
 * Adds no methods; DeleteSelectedEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface DeleteSelectedEventRaiser
    extends EventRaiser
{
}
