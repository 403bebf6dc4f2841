/*
 * Adds no methods; LoadInfoEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface LoadInfoEventRaiser
    extends EventRaiser
{
}
