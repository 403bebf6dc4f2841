/*
 * Event sent to AboutToQuitEventHandler; beHandledBy casts the handler, so it must implement that
 * interface.
 */
package nLogo.event;

public class AboutToQuitEvent
	extends Event
{

	public void beHandledBy(EventHandler h) {
		((AboutToQuitEventHandler) h).handleAboutToQuitEvent(this);
	}

  public AboutToQuitEvent(AboutToQuitEventRaiser source) {
	super(source);
  }

}
