/*
 * Adds no methods; HubNetControlCenterEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface HubNetControlCenterEventRaiser
    extends EventRaiser
{
}
