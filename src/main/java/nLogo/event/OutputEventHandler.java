/*
 * Implemented by classes that receive OutputEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface OutputEventHandler
    extends EventHandler
{
    void handleOutputEvent(OutputEvent e);
}
