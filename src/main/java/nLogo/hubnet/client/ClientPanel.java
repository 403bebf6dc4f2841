/*
 * Runs the client side of a HubNet session: it logs a user in over a socket, builds the widgets
 * the server describes, forwards the user's widget actions, and applies the server's widget and
 * graphics updates. A ClientListener thread reads server messages and posts them as
 * HubNetClientAWTEvents to this panel, so processEvent handles them on the AWT event thread and
 * passes them to receiveData or handleEx. Outgoing messages all pass through waitForSendData on
 * the shared listener, which stays non-null from a login attempt until a failed login or
 * disconnect. When the Handshake reply arrives, the widgets are loaded first, then an EnterMessage
 * is sent, and only then does an optional robo thread start cycling through the widgets.
 */
package nLogo.hubnet.client;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.LogoList;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.ModalProgressTask;
import nLogo.awt.PartialUpdateAWTEvent;
import nLogo.awt.RowLayout;
import nLogo.awt.Widget;
import nLogo.event.AddJobEvent;
import nLogo.event.AddJobEventHandler;
import nLogo.event.LoadWidgetsEvent;
import nLogo.event.LoadWidgetsEventRaiser;
import nLogo.event.SliderEvent;
import nLogo.event.SliderEventHandler;
import nLogo.event.SwitchEvent;
import nLogo.event.SwitchEventHandler;
import nLogo.hubnet.HubNetGraphPoint;
import nLogo.hubnet.HubNetManager;
import nLogo.hubnet.message.ActivityCommand;
import nLogo.hubnet.message.Disconnect;
import nLogo.hubnet.message.EnterMessage;
import nLogo.hubnet.message.ExitMessage;
import nLogo.hubnet.message.GraphicsWindowUpdate;
import nLogo.hubnet.message.Handshake;
import nLogo.hubnet.message.LoginFailure;
import nLogo.hubnet.message.Message;
import nLogo.hubnet.message.Text;
import nLogo.hubnet.message.WidgetControl;
import nLogo.util.Exceptions;
import nLogo.util.SocketListener;
import nLogo.util.Utils;
import nLogo.window.InterfaceWidgetContainer;
import nLogo.window.MonitorWidget;
import nLogo.window.SaveableButtonWidget;
import nLogo.window.SliderWidget;
import nLogo.window.SwitchWidget;
import nLogo.window.WidgetResizeControl;
import nLogo.window.graphing.GraphManager;
import nLogo.window.graphing.GraphPen;
import nLogo.window.graphing.GraphWidget;

// The panel which actually controls the interface
public class ClientPanel
  extends Container
  implements AddJobEventHandler, SwitchEventHandler, SliderEventHandler,
             LoadWidgetsEventRaiser {
  /**
   * True only between a successful Handshake reply and either disconnect() or the sending of an
   * exit notification.
   */
  boolean connected() {
    return this.connected;
  }

  // when this is disposed (e.g. on quit), send disconnect message
  public void destroy() {
    // Setting this first makes the later destroyFrame calls close the window; without it those
    // calls do nothing.
    destroying = true;
    if (listener != null) {
      // wait for the server to clean up and say bye before we destroy...
      disconnectAndSendNotification(true);
    } else destroyFrame();
  }

  /**
   * Also reached from ClientListener.disconnect and from a server Disconnect on every disconnect,
   * so it must only close the frame during destroy().
   */
  void destroyFrame() {
    Frame frame = InterfaceUtils.getFrame(this);
    if (destroying && (frame instanceof ClientFrame)) {
      ((ClientFrame)frame).destroy();
    }
  }

  final void doLoginButton() {
    // The trimmed name is written back so that the field shows exactly what will be sent; a name
    // of only blanks becomes empty and is rejected.
    final String userName = idTextField.getText().trim();
    idTextField.setText(userName);
    if (userName.equals("")) {
      logTextArea.setText("You must enter a user name before entering.");
       idTextField.setText("");
      idTextField.requestFocus();
    } else
      new ModalProgressTask
          (InterfaceUtils.getFrame(loginButton),
           new Runnable() {
            public final void run() { attemptLogin(userName); }
          },
           "Entering...");
  }

  /**
   * The socket has no read timeout (0 means wait forever) and Nagle's algorithm is off, so small
   * messages go out at once; every failure case logs a reason and returns before the listener
   * thread is started.
   */
  private final void attemptLogin(String userName) {
    Socket socket = null;
    try {
      socket = new Socket(hostname, HubNetManager.PORT);
      socket.setSoTimeout(0);
      socket.setTcpNoDelay(true);
      listener = new ClientListener(this, userName, socket);
    }
    catch(NoRouteToHostException nrthe) {
      logTextArea.setText("Login failed:\n" + hostname +
                          " could not be reached.");
      return; // don't even bother starting the listener
    }
    catch(UnknownHostException uhe) {
      logTextArea.setText("Login failed:\n" + hostname +
                          " does not resolve to a valid IP address.");
      return; // don't even bother starting the listener
    }
    catch(ConnectException ce) {
      logTextArea.setText
          ("Login failed:\nThere was no server running at " +
           hostname);
      return; // don't even bother starting the listener
    }
    catch(Exception ex) {
      // Reached only by exceptions the more specific catches above do not match; those must come
      // first because they are subclasses of Exception.
      logTextArea.setText
          ("Login failed for unknown cause:\n" + Utils.getStackTrace(ex));
      return; // don't even bother starting the listener
    }
    listener.start();
    // The listener's client id was set to the user name in its constructor, so the Handshake
    // carries that name.
    waitForSendData(new Handshake(listener.getClientId()));
  }

  /**
   * The source check keeps this handler to events posted for this panel; info is either a server
   * message or the {exception, Boolean sendingEx} pair built by ClientListener.handleEx, and a
   * RuntimeException is reported rather than escaping event dispatch.
   */
  protected void processEvent(AWTEvent e) {
    if (e instanceof HubNetClientAWTEvent && e.getSource() == this) {
      HubNetClientAWTEvent hubNetClientAWTEvent = (HubNetClientAWTEvent)e;
      try {
        if (hubNetClientAWTEvent.receivedData)
          receiveData(hubNetClientAWTEvent.info);
        else if (hubNetClientAWTEvent.info instanceof Object[])
          handleEx((Exception)((Object[])hubNetClientAWTEvent.info)[0],
                   ((Boolean)((Object[])hubNetClientAWTEvent.info)[1])
                        .booleanValue());
      } catch (RuntimeException ex) {
        Exceptions.handle(ex);
      }
    } else
      super.processEvent(e);
  }

  /**
   * When the failure came from reading, an exit notification is tried first; in either case the
   * connection is then dropped and the exception reported.
   */
  void handleEx(Exception e, boolean sendingEx) {
    if (listener == null) return; // the connection has already ended
    // if the exception involved sending data then the socket is in a funny
    // state and writing will hang so we leave it alone unless reading also
    if (!sendingEx && listener != null) disconnectAndSendNotification(false);
    disconnect();
    Exceptions.handle(e);
  }

  /**
   * On failure, the listener is closed and cleared so that a new attempt builds a fresh one, and
   * the name is selected for retyping.
   */
  public void loginAttemptComplete(boolean success, String message) {
    connected = success;
    if (success) {
      logTextArea.setText("");
      loginButton.setVisible(false);
      idTextField.setEnabled(false);
    } else {
      listener.disconnect();
      listener = null;
      logTextArea.setText(message);
      idTextField.requestFocus();
      idTextField.selectAll();
    }
  }

  // focus goes to the user name field
  public void requestFocus() {
    idTextField.requestFocus();
  }

  /**
   * Because we're leaving, we don't want to have the GUI update to involve
   * this stuff, but we do need to let the server know we're leaving.
   */
  void disconnectAndSendNotification(boolean waitForDisconnect) {
    // Does nothing unless logged in; the robo thread is told to stop first, and the listener is
    // kept so that the server's Disconnect reply can still close it.
    if (connected) {
      if (isRoboClient) roboClient.running(false);
      listener.stopWriting();
      waitForSendData(new ExitMessage(waitForDisconnect));
      connected = false;
    }
  }

  /**
   * Hides the widgets and tears down the connection; requires a non-null listener.
   */
  void disconnect() {
    iwc.setVisible(false);
    if (isRoboClient && roboClient.running())
      roboClient.running(false);
    logTextArea.append("You have been disconnected.\n");
    listener.disconnect();
    listener = null;
    connected = false;
  }

  /**
   * Builds a row such as {User ID=ann, Variable Name=speed, Variable String Value=3.0}; Hashtable
   * rejects null values, so the content and client id must be non-null.
   */
  ActivityCommand packageActivityCommand(String tag, Object content) {
    Hashtable row = new Hashtable();
    row.put("User ID",
            listener.getClientId());
    row.put("Variable Name", tag);
    row.put("Variable String Value", content);
    return new ActivityCommand(row);
  }

  /**
   * Picks one action per message type, and messages of any other type are ignored; graphics
   * updates are re-posted as PartialUpdateAWTEvents rather than painted here.
   */
  public void receiveData(Object object) {
    Message m = (Message)object;
    if (m instanceof Handshake) {
      loginAttemptComplete(true, (String)m.getContent());
      Handshake h = (Handshake)m;
      // The handshake layout carries widget descriptions under "resource", raised as a
      // LoadWidgetsEvent, and shapes under "shapes" for the graphics window.
      Vector v = (Vector)h.interfaceLayout.get("resource");
      new LoadWidgetsEvent(this, v, "HubNet").raise();
      ((ClientGraphics)iwc.graphicsWindow()).shapes
          ((Vector)h.interfaceLayout.get("shapes"));
      // In application mode the frame is resized to fit the newly loaded widgets and centred; an
      // applet keeps its size.
      if (!InterfaceUtils.isApplet()) {
        Frame frame = InterfaceUtils.getFrame(this);
        frame.pack();
        InterfaceUtils.center(frame, null);
      }
      // Sent only after the widgets exist, so later WidgetControl messages find their targets.
      waitForSendData(new EnterMessage());
      // The robo thread walks iwc's components, which are empty until the widgets above are
      // loaded.
      if (isRoboClient) {
        //we have to start the thread once the widgets are loaded
        roboClient.start();
      }
    } else if (m instanceof LoginFailure) {
      loginAttemptComplete(false, (String)m.getContent());
    } else if (m instanceof Text)
      logTextArea.append((String) m.getContent());
    else if (m instanceof Disconnect) {
      disconnect();
      destroyFrame();
    } else if (m instanceof WidgetControl) {
      // The tag is matched against button labels or widget display names in
      // handleWidgetControlMessage.
      String widgetName = ((WidgetControl)m).tag();
      handleWidgetControlMessage(m.getContent(), widgetName);
    } else if (m instanceof GraphicsWindowUpdate)
      getToolkit().getSystemEventQueue().postEvent
          (new PartialUpdateAWTEvent((ClientGraphics)iwc.graphicsWindow(),
                                     m.getContent()));
  }

  /**
   * An IOException is reported but does not disconnect; this is called from both the AWT thread
   * and the robo thread, and it needs a non-null listener.
   */
  private final void waitForSendData(Message m) {
    try {
      listener.waitForSendData(m);
    } catch(IOException e) {
      Exceptions.handle(e);
    }
  }

  /**
   * The press is forwarded as an activity command with its label and forever flag, and the button
   * is put straight back to up, not running and not stopping, since no local job is run.
   */
  public void handleAddJobEvent(AddJobEvent e) {
    SaveableButtonWidget button = (SaveableButtonWidget)e.getSource();
    waitForSendData
        (packageActivityCommand(button.label(),
                                button.foreverOn()?
                                Boolean.TRUE : Boolean.FALSE));
    button.buttonUp(true);
    button.running(false);
    button.stopping(false);
    button.repaint();
  }

  /**
   * Sliders report under nameWrapper, and because of sliderEventOnReleaseOnly(true) they report
   * only on release.
   */
  public void handleSliderEvent(SliderEvent e) {
    SliderWidget widget = (SliderWidget)e.getSource();
    waitForSendData
        (packageActivityCommand(widget.nameWrapper(), widget.value()));
  }

  public void handleSwitchEvent(SwitchEvent e) {
    SwitchWidget widget = (SwitchWidget)e.getSource();
    waitForSendData
        (packageActivityCommand(widget.displayName(),
                                (widget.isOn()?
                                 Boolean.TRUE : Boolean.FALSE)));
  }

  /**
   * Finds the first widget whose label (for buttons) or display name equals widgetName and applies
   * the value to it; the value's runtime type chooses what a graph does, and if no widget matches,
   * nothing happens.
   */
  public void handleWidgetControlMessage(Object value, String widgetName) {
    Component[] components = iwc.getComponents();
    for (int i=0; i<components.length; i++) {
      Widget widget = (Widget)((WidgetResizeControl)components[i]).widgetControlled();
      if ((widget instanceof SaveableButtonWidget ? ((SaveableButtonWidget)widget).label()
           : widget.displayName()).equals(widgetName)) {
        if (widget instanceof SliderWidget)
          ((SliderWidget)widget).value((Number)value);
        else if (widget instanceof MonitorWidget)
          ((MonitorWidget)widget).value(value);
        else if (widget instanceof SwitchWidget)
          ((SwitchWidget)widget).isOn(((Boolean)value).booleanValue());
        else if (widget instanceof GraphWidget) {
          // For graphs, a String selects a pen (created if absent), an Integer is an RGB pen
          // colour, a Boolean sets pen down, a point is plotted, a Character is a command code, a
          // Short sets pen mode, a Double sets the interval, and a Vector carries bars, pens or a
          // range.
          if (value instanceof String) {
            try {
              //if pen does not exist, then create a new pen with
              //the current default parameters
              if(((GraphWidget)widget).getPen((String)value) == null)
                ((GraphWidget)widget).selectOrCreatePen((String)value);
              else
                ((GraphWidget)widget).selectPen((String)value);
            } catch(Exception ex) {
              Exceptions.handle(ex);
            }
          } else if(value instanceof Integer) {
            ((GraphWidget)widget).setPenColor(new Color(((Integer)value).intValue()));
          } else if(value instanceof Boolean) {
            ((GraphWidget)widget).penDown(((Boolean)value).booleanValue());
          } else if(value instanceof HubNetGraphPoint) {
            HubNetGraphPoint h = (HubNetGraphPoint)value;
            ((GraphWidget)widget).plot(h.xcor(), h.ycor());
          } else if(value instanceof Character) {
            try {
              // 'a' is tested outside the chain below, but since no later code matches it, only
              // clearAll runs; c clears, r and p reset the pen, n and f turn auto-plot on and off,
              // and any other character does nothing.
              if(((Character)value).charValue() == 'a')
                ((GraphWidget)widget).manager.clearAll();
              if(((Character)value).charValue() == 'c')
                ((GraphWidget)widget).clear();
              else if(((Character)value).charValue() == 'r')
                ((GraphWidget)widget).resetPen(true);
              else if(((Character)value).charValue() == 'p')
                ((GraphWidget)widget).resetPen(false);
              else if(((Character)value).charValue() == 'n')
                ((GraphWidget)widget).autoPlotOn(true);
              else if(((Character)value).charValue() == 'f')
                ((GraphWidget)widget).autoPlotOn(false);
            } catch(Exception ex) {
              Exceptions.handle(ex);
            }
          } else if(value instanceof Short) {
            ((GraphWidget)widget).plotPenMode(((Short)value).intValue());
          } else if(value instanceof Double) {
            ((GraphWidget)widget).setInterval(((Double)value).doubleValue());
          } else if(value instanceof Vector) {
            // The vector must be non-empty, and its first element picks the case: for example
            // ['x', 0.0, 50.0] gives xRange(0, 50), while any other character, such as ['y', 0.0,
            // 100.0], falls to yRange(0, 100).
            if(((Vector)value).firstElement() instanceof Integer) { //clients histogram given in bar mode only
              ((GraphWidget)widget).beginHistogramSafe();
              ((GraphWidget)widget).histogramFromBars((Vector)value);
              ((GraphWidget)widget).endHistogram();
            } else if(((Vector)value).firstElement() instanceof GraphPen) {
              //installs the given pens in the graph
              ((GraphWidget)widget).editPlotPens((Vector)value);
            } else if(((Character)((Vector)value).firstElement()).charValue() == 'x') {
              double min = ((Double)((Vector)value).elementAt(1)).doubleValue();
              double max = ((Double)((Vector)value).elementAt(2)).doubleValue();
              ((GraphWidget)widget).xRange(min, max);
            } else {
              double min = ((Double)((Vector)value).elementAt(1)).doubleValue();
              double max = ((Double)((Vector)value).elementAt(2)).doubleValue();
              ((GraphWidget)widget).yRange(min, max);
            }
          }
        }
        // Stops at the first match, so later widgets with the same name are left unchanged.
        return;
      }
    }
  }

  /**
   * A click at (3.5, -2.0) is sent as the list [3.5, -2.0] under the variable name "Graphics
   * Window".
   */
  void sendMouseMessage(double mouseXCor, double mouseYCor) {
    LogoList coords = new LogoList(2);
    coords.addElement(new Double(mouseXCor));
    coords.addElement(new Double(mouseYCor));
    waitForSendData
        (packageActivityCommand("Graphics Window", coords));
  }

  ClientPanel(String hostname) {
    this.hostname = hostname;
    enableEvents(0); // so that the events posted to this panel reach processEvent
    GraphManager gm = new GraphManager();
    iwc =
        new InterfaceWidgetContainer(new ClientGraphics(this), gm, true, false);
    // A slider drag therefore sends one activity command instead of one per step.
    iwc.sliderEventOnReleaseOnly(true);
    logTextArea = new TextArea("", 5, 40,
                               TextArea.SCROLLBARS_VERTICAL_ONLY);
    logTextArea.setEditable(false);
    idTextField = new TextField(12);
    idTextField.setBackground(java.awt.Color.white);
    // Pressing Enter in the name field logs in just as the button does.
    idTextField.addKeyListener(new KeyAdapter() {
      public final void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) doLoginButton();
      }
    });
    loginButton = new Button("Enter");
    loginButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        doLoginButton();
      }
    });
    Panel loginContainer = new Panel();
    loginContainer.setLayout(new RowLayout(5, 0.5f, 0.5f));
    loginContainer.add(new Label("User ID: ", Label.RIGHT));
    loginContainer.add(idTextField);
    loginContainer.add(loginButton);
    Container bottomContainer = new Container() {};
    bottomContainer.setLayout(new BorderLayout());
    bottomContainer.add(logTextArea, BorderLayout.CENTER);
    bottomContainer.add(loginContainer, BorderLayout.SOUTH);

    // Login strip and log sit at the bottom, and the widgets fill the centre.
    setLayout(new BorderLayout());
    add(bottomContainer, BorderLayout.SOUTH);
    add(iwc, BorderLayout.CENTER);
  }
//constructs a robo client which acts on the widgets by itself
  ClientPanel(String hostname, long interval) {
    // The robo thread is created here but started only once the Handshake reply has loaded the
    // widgets.
    this(hostname);
    isRoboClient = true;
    roboClient = new RoboWidgetControl(this, iwc, interval);
  }
//The ROBO CLIENT CLASS used for automatically acting on widgets
// when the ROBO applet starts, this thread is started which runs through
//all the sliders, buttons and switches and alters their values
  private static class RoboWidgetControl extends Thread {
  // variables needed for the ROBO client
    private InterfaceWidgetContainer iwc;
    private long waitTime;
    /**
     * Volatile because it is cleared from the AWT thread while the robo thread reads it.
     */
    private volatile boolean running;
    private final ClientPanel clientPanel;

    boolean running(){return running;}
    void running(boolean running) {this.running = running;}

   /**
    * Cycles through all widgets for as long as running is set, checking it before each widget; a
    * slider with minimum 0, maximum 10 and increment 5 goes 0→5→10→0, a switch toggles, and a
    * button sends its forever flag without being pressed.
    */
   public void run () {
     while(running) {
       Component[] components = iwc.getComponents();
       for (int i=0; i<components.length && running; i++) {
         Widget widget = (Widget)((WidgetResizeControl)components[i]).widgetControlled();
         Object value;
         String name = widget.displayName();
         if (widget instanceof SliderWidget) {
           SliderWidget slider = (SliderWidget)widget;
           name = slider.nameWrapper();
           if (slider.value().equals(slider.maximum()))
             slider.value(slider.minimum());
           else
             slider.value(new Double(slider.value().doubleValue()+
                                           slider.increment().doubleValue()));
           value = slider.value();
         } else if (widget instanceof SaveableButtonWidget) {
           name = ((SaveableButtonWidget)widget).label();
           value = ((SaveableButtonWidget)widget).foreverOn()?
                   Boolean.TRUE : Boolean.FALSE; 
         } else if (widget instanceof SwitchWidget) {
           SwitchWidget switchWidget = (SwitchWidget)widget;
           switchWidget.isOn(!switchWidget.isOn());
           value = switchWidget.isOn()? Boolean.TRUE : Boolean.FALSE;
         } else {
              // Monitors and graphs send nothing and are skipped without the pause.
              continue; // could be a MonitorWidget or GraphWidget
         }
         clientPanel.waitForSendData
             (clientPanel.packageActivityCommand(name, value));
         try {
           Thread.sleep(waitTime);}
         catch (InterruptedException ie) {}
       }
     }
   }

   /**
    * running starts true, so start() enters the loop at once; the disconnect paths clear it.
    */
   RoboWidgetControl(ClientPanel clientPanel, InterfaceWidgetContainer iwc, long waitTime) {
     super("RoboWidgetControl Thread");
     this.clientPanel = clientPanel;
     running = true;
     this.iwc = iwc;
     this.waitTime = waitTime;
   }
  }

  /**
   * Runs on its own reading thread, so instead of touching AWT components it posts events for the
   * panel to handle on the event thread.
   */
  private static class ClientListener extends SocketListener {
    private final ClientPanel clientPanel;

    public void receiveData(Object data) {
      clientPanel.getToolkit().getSystemEventQueue().postEvent
          (new HubNetClientAWTEvent(clientPanel, data, true));
    }

    public void handleEx(Exception e, boolean sendingEx) {
      // processEvent reads this array in the same order: the exception first, then the sending
      // flag.
      Object[] exceptionData = {e, (sendingEx? Boolean.TRUE : Boolean.FALSE)};
      clientPanel.getToolkit().getSystemEventQueue().postEvent
          (new HubNetClientAWTEvent(clientPanel, exceptionData, false));
    }

    /**
     * After the socket closes, the panel closes its frame only if destroy() is in progress.
     */
    public void disconnect() {
      super.disconnect();
      clientPanel.destroyFrame();
    }

    ClientListener(ClientPanel clientPanel, String userName, Socket socket)
        throws IOException {
      super("ServerListener: " + userName, socket);
      this.clientPanel = clientPanel;
      // This id is sent in the Handshake and used as "User ID" in every activity command.
      clientId = userName;
    }
  }

  private final String hostname;
  private final InterfaceWidgetContainer iwc;
  private final TextArea logTextArea;
  private final TextField idTextField;
  private final Button loginButton;
  /**
   * Set when a login attempt builds a listener; cleared by a failed login or by disconnect().
   */
  private SocketListener listener;
  private boolean connected = false;
  private boolean isRoboClient = false;//by default we aren't the ROBO applet
  private RoboWidgetControl roboClient;
  /**
   * Set only by destroy(); it lets destroyFrame actually close a ClientFrame.
   */
  private boolean destroying = false;
}
