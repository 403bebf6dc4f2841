/*
 * Adds no methods; LoadSourceEvent's constructor takes its raiser as this type.
 */
package nLogo.event;

public interface LoadSourceEventRaiser
    extends EventRaiser
{
}
