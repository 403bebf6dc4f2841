/*
 * Event telling whether its source is iconified, a value fixed at construction; beHandledBy casts
 * the handler to IconifiedEventHandler.
 */
package nLogo.event;

public class IconifiedEvent
  extends Event
{
  private final boolean iconified;

  public boolean iconified() {
    return iconified;
  }

  public void beHandledBy(EventHandler h) {
    ((IconifiedEventHandler) h).handleIconifiedEvent(this);
  }

  public IconifiedEvent( IconifiedEventRaiser source, boolean iconified ) {
    super(source);
    this.iconified = iconified ;
  }
}
