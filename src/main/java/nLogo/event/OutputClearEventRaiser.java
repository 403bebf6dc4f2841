/*
 * Adds no methods; OutputClearEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface OutputClearEventRaiser
    extends EventRaiser
{
}
