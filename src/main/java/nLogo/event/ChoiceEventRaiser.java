/*
 * Choice-event source exposing a name and a value settable as number or string.
 */
package nLogo.event;

public interface ChoiceEventRaiser
        extends EventRaiser
{

  public String name();

  public String value();

  public void value(Number n);

  public void value(String s);

}
