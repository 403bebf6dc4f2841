package nLogo.hubnet.client;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;

import java.awt.Toolkit;

import nLogo.util.Utils;

/**
 * This extends ClientApplet by handling Quits
 * directed at the application.  The quit is handed to the frame's
 * quitActivity() on a separate thread.
 */

public class MacClientApp
    extends ClientApplet
    implements MRJQuitHandler {

  public void handleQuit() {
    if (!alreadyHandlingQuit) {
      alreadyHandlingQuit = true;
      new Thread() {
        public final void run() {
          try {
            frame.quitActivity();
          } finally {
            alreadyHandlingQuit = false;
          }
        }
      }.start();

      // on Mac OS X other than 10.0 and 10.1, signal that the quit
      // is pending the user's confirmation
      if (Utils.getProperty("os.name").equals("Mac OS X") &&
          !Utils.getProperty("os.version").startsWith("10.0.") &&
          !Utils.getProperty("os.version").startsWith("10.1.")) {
        throw new IllegalStateException
            ("quit pending user confirmation");
      }

    }
  }

  public static void main(String[] args) {
    new MacClientApp().runAsApplication(args);
  }

  public MacClientApp() {
    super();
    Toolkit.getDefaultToolkit().sync();
    MRJApplicationUtils.registerQuitHandler(this);
  }

  boolean alreadyHandlingQuit = false;
}
