/*
 * Callback that IconifiedEvent.beHandledBy calls to deliver the event.
 */
package nLogo.event;

public interface IconifiedEventHandler
extends EventHandler {
  public void handleIconifiedEvent(IconifiedEvent e);
}
