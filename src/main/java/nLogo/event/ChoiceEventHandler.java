/*
 * Callback that ChoiceEvent.beHandledBy calls to deliver the event.
 */
package nLogo.event;

public interface ChoiceEventHandler
        extends EventHandler
{

  public void handleChoiceEvent(ChoiceEvent e);

}
