/*
 * Event delivering a Vector of widgets and a version string to a LoadWidgetsEventHandler; the
 * Vector reference is stored and returned as given, so raiser and handler share one list.
 */
package nLogo.event;

import java.util.Vector;

public class LoadWidgetsEvent
	extends Event
{

	private Vector widgets ;
	private String version ;

	public Vector widgets(){
		return widgets ;
	}

	public String version(){
		return version ;
	}

  public void beHandledBy(EventHandler h) {
		((LoadWidgetsEventHandler) h).handleLoadWidgetsEvent(this) ;
	}

  public LoadWidgetsEvent( LoadWidgetsEventRaiser source, Vector widgets, String version) {
  	super(source);
  	this.widgets = widgets;
  	this.version = version ;
  }

}
