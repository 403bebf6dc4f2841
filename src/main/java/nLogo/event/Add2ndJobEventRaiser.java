/*
 * Adds no methods; Add2ndJobEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface Add2ndJobEventRaiser
    extends EventRaiser
{
}
