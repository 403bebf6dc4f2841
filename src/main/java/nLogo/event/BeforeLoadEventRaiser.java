/*
 * Adds no methods; BeforeLoadEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface BeforeLoadEventRaiser
    extends EventRaiser
{
}
