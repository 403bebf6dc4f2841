/*
 * Switch-event source exposing a name and an on/off state to read or set.
 */
package nLogo.event;

public interface SwitchEventRaiser
        extends EventRaiser
{

  public String name();

  public boolean isOn();

  public void isOn(boolean value);

}
