/*
 * Adds no methods; HubNetShowCCOptionEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface HubNetShowCCOptionEventRaiser
    extends EventRaiser
{
}
