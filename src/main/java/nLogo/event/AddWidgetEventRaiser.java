/*
 * Adds no methods; AddWidgetEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface AddWidgetEventRaiser
    extends EventRaiser
{
}
