/*
 * Adds no methods; OpenWorldEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface OpenWorldEventRaiser
    extends EventRaiser
{
}
