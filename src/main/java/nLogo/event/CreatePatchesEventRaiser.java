/*
 * Adds no methods; CreatePatchesEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface CreatePatchesEventRaiser
    extends EventRaiser
{
}
