/*
 * Adds no methods; OutputEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface OutputEventRaiser
    extends EventRaiser
{
}
