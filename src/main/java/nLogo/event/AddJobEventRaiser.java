/*
 * Adds no methods; AddJobEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface AddJobEventRaiser
    extends EventRaiser
{
}
