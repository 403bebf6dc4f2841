/*
 * Adds no methods; DirtyEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface DirtyEventRaiser
    extends EventRaiser
{
}
