/*
 * Holds one turtle's colour (narrowed to float), shape index and heading as an unchanging
 * serializable value.
 */
package nLogo.hubnet.client;

import java.io.Serializable;

public class ClientTurtle
    implements Serializable {
  public ClientTurtle(double pcColor, int shapeIndex, double heading) {
    this.color = (float)pcColor;
    this.shapeIndex = shapeIndex;
    this.heading = heading;
  }

  public final float color;
  public final int shapeIndex;
  public final double heading;
}
