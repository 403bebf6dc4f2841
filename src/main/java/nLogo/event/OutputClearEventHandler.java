/*
 * Implemented by classes that receive OutputClearEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface OutputClearEventHandler
    extends EventHandler
{
    void handleOutputClearEvent(OutputClearEvent e);
}
