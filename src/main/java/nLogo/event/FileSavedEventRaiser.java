/*
 * Adds no methods; FileSavedEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface FileSavedEventRaiser
    extends EventRaiser
{
}
