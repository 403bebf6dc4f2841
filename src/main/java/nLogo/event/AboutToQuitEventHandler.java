/*
 * Callback that AboutToQuitEvent.beHandledBy calls to deliver the event.
 */
package nLogo.event;

public interface AboutToQuitEventHandler
	extends EventHandler
{

  public void handleAboutToQuitEvent(AboutToQuitEvent e);

}
