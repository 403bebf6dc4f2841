package nLogo.hubnet.client;

import java.io.Serializable;

/**
 * Store patch state going out on the wire.
 */


public class ClientPatch
    implements Serializable {

  public final int graphicsX(int screenSizeX) {
    return id % screenSizeX;
  }

  public final int graphicsY(int screenSizeX) {
    return (int) Math.floor(id / screenSizeX);
  }

  public ClientPatch(int id, double pcColor, ClientTurtle turtleHere) {
    this.id = id;
    this.pcColor = (float) pcColor;
    this.turtleHere = turtleHere;
  }

  public final int id;
  public final float pcColor;
  public final ClientTurtle turtleHere; // either a turtle or null
}
