/*
 * Event carrying a name-changed flag and an updating flag from a ChoiceEventRaiser; beHandledBy
 * casts the handler to ChoiceEventHandler to deliver it.
 */
package nLogo.event;

public class ChoiceEvent
        extends Event
{

  boolean nameChanged;
  boolean updating;

  public boolean nameChanged() {
    return nameChanged;
  }

  public boolean updating() {
    return updating;
  }

  public void beHandledBy(EventHandler h) {
    ((ChoiceEventHandler) h).handleChoiceEvent(this);
  }

  public ChoiceEvent(ChoiceEventRaiser source, boolean nameChanged, boolean updating) {
    super(source);
    this.nameChanged = nameChanged;
    this.updating = updating;
  }

}
