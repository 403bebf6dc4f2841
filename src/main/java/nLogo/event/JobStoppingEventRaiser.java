/*
 * Adds no methods; JobStoppingEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface JobStoppingEventRaiser
    extends EventRaiser
{
}
