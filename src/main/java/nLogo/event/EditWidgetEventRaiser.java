/*
 * Adds no methods; EditWidgetEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface EditWidgetEventRaiser
    extends EventRaiser
{
}
