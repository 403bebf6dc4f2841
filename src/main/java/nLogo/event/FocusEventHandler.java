/*
 * Implemented by classes that take FocusEvent through one callback method.
 */
package nLogo.event;

public interface FocusEventHandler
    extends EventHandler
{
    void handleFocusEvent(FocusEvent e);
}
