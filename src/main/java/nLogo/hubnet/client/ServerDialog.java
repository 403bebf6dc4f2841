/*
 * Shows a modal AWT dialog that asks for the server's name or IP address, with the text field in
 * the center and Quit and OK buttons below. OK or Enter in the field copies the field's text into
 * hostIP and closes the dialog. Quit or the window's close box either ends the program or only
 * closes the dialog, depending on quitOnClose. The constructor builds and shows the dialog, and
 * because the dialog is modal, the caller reads hostIP() once the constructor returns.
 */
package nLogo.hubnet.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.RowLayout;

///
/// The dialog which prompts the user for the server's IP address
///
class ServerDialog extends Dialog {
  private String hostIP;

  /**
   * Stays null unless ok() ran, so a Quit or close that does not exit leaves the caller with null.
   */
  String hostIP () {
    return hostIP;
  }

  private final TextField hostIPField = new TextField ("", 40);

  private final boolean quitOnClose;

  ////////////////////////////////////////////////////////////////////////////
  //// UI INITIALIZATION
  ////////////////////////////////////////////////////////////////////////////

  private final void addWidgets () {
    BorderLayout border = new BorderLayout (5, 5);
    setLayout (border);

    Label label = new Label
      ("Enter the server's name or IP address:", Label.LEFT);
    add (label, BorderLayout.NORTH);

    Panel inputContainer = new Panel ();
    inputContainer.setLayout (new RowLayout (10, 0.0f, 0.5f));
    hostIPField.setBackground (Color.white);
    inputContainer.add (hostIPField);
    add (inputContainer, BorderLayout.CENTER);

    Container buttonContainer = new Container () {};
    buttonContainer.setLayout (new RowLayout (10, 1.0f, 0.5f));

    Button quitButton = new Button ("Quit");
    quitButton.addActionListener (new ActionListener () {
	public final void actionPerformed
          (ActionEvent e) {
          quit ();
        }
      });
    buttonContainer.add (quitButton);

    Button okButton = new Button ("OK");
    okButton.addActionListener (new ActionListener () {
	public final void actionPerformed
          (ActionEvent e) {
          ok ();
        }
      });
    buttonContainer.add (okButton);
    add (buttonContainer, BorderLayout.SOUTH);
  }

   final void ok () {
    // The text is stored as typed, without trimming, so an empty field gives "" rather than null.
    hostIP = hostIPField.getText ();
    setVisible (false);
    dispose ();
  }

   final void quit () {
    if (quitOnClose) {
      // System.exit ends the whole JVM, not just this dialog.
      System.exit (0);
    } else {
      setVisible (false);
      dispose ();
    }
  }

  ServerDialog (Frame parent, boolean quitOnClose) {
    super (parent, "HubNet Client", true);
    this.quitOnClose = quitOnClose;
    // Closing the window takes the same path as the Quit button.
    addWindowListener (new WindowAdapter () {
	public final void windowClosing (WindowEvent e) {
	  quit ();
	}
      });
    hostIPField.addKeyListener (new KeyAdapter () {
	// The key is checked on release, so Enter in the field acts like OK.
	public final void keyReleased (KeyEvent e) {
	  if (e.getKeyCode () == KeyEvent.VK_ENTER) {
	    ok ();
	  }
	}
      });
    // Widgets must be added before pack(), and pack() must run before centering so the size is
    // known; show() comes last because a modal dialog blocks here until ok() or quit() hides it.
    addWidgets ();
    setBackground (Color.lightGray);
    pack ();
    setResizable (false);
    InterfaceUtils.center (this, null);
    show ();
  }

}
