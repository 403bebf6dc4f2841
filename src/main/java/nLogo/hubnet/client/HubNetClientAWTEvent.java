package nLogo.hubnet.client;

import java.awt.AWTEvent;

/**
 * Encapsulate the result of either receiving data or handling an exception
 * from the SocketListener.
 */

public class HubNetClientAWTEvent
    extends AWTEvent {
  /**
   * Constructs a <code>HubNetClientAWTEvent</code> object with no info.
   */
  public HubNetClientAWTEvent(Object source) {
    super(source, ID);
    this.info = null;
    receivedData = false;
  }

  public HubNetClientAWTEvent(Object source, Object info, boolean receivedData) {
    super(source, ID);
    this.info = info;
    this.receivedData = receivedData;
  }

  private final static int ID = 2002;
  public boolean receivedData;
  public final Object info;
}
