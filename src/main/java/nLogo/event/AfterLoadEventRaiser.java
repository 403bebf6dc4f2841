/*
 * Adds no methods; AfterLoadEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface AfterLoadEventRaiser
    extends EventRaiser
{
}
