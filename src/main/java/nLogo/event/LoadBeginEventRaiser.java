/*
 * Adds no methods; LoadBeginEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface LoadBeginEventRaiser
    extends EventRaiser
{
}
