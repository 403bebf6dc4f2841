/*
 * Adds no methods; ActionEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface ActionEventRaiser
    extends EventRaiser
{
}
