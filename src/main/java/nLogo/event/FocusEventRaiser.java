/*
 * Adds no methods; implementing it marks a raiser of FocusEvent.
 */
package nLogo.event;

public interface FocusEventRaiser
    extends EventRaiser
{
}
