/*
 * Adds no methods; CompileAllEvent's constructor takes its source as this type.
 */
package nLogo.event;

public interface CompileAllEventRaiser
    extends EventRaiser
{
}
