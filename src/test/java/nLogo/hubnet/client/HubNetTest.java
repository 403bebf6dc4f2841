/*
 * Runs a whole HubNet session inside one JVM: a model is opened from text, the server is started
 * by pressing OK in its properties dialog, and client panels log in to localhost in their own
 * frames. Login, message delivery and painting happen on other threads, so most checks poll up to
 * a hundred times at 50 ms intervals for a window title, a log text or an image pixel, and then
 * fail showing what was seen. The app field keeps the opened model across helper calls within one
 * test. tearDown logs the server off and disposes every window, so the next test starts with none.
 * One test puts a bare socket in the server's place and sends the client a handshake and widget
 * control messages directly.
 */
package nLogo.hubnet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import nLogo.agent.Patch;
import nLogo.filter.SLTFilter;
import nLogo.hubnet.HubNetGraphPoint;
import nLogo.hubnet.com.ti.cn.network.NetworkFacadeTest;
import nLogo.hubnet.message.Disconnect;
import nLogo.hubnet.message.Handshake;
import nLogo.hubnet.message.WidgetControl;
import nLogo.util.SocketListener;
import nLogo.window.App;
import nLogo.window.AppTest;
import nLogo.window.GraphicsPainter;
import nLogo.window.MonitorWidget;
import nLogo.window.SaveableButtonWidget;
import nLogo.window.SliderWidget;
import nLogo.window.SwitchWidget;
import nLogo.window.graphing.GraphPen;
import nLogo.window.graphing.GraphWidget;

/**
 * HubNet on loopback: the modelling environment's server, started from its properties dialog,
 * and clients logging in to it, as the two programs join the parts.
 */
public class HubNetTest
{
    /**
     * Three widget records in the saved model's text form, one field per line, each record ending
     * with a blank line: a view, a slider the client shows as rate, and a button whose code is crt
     * 1.
     */
    private static final String RECORDS = "GRAPHICS-WINDOW\n0\n0\n50\n50\n2\n2\n10.0\n1\n10\n0\n0\n\n"
        + "SLIDER\n60\n0\n160\n30\nrate\n0.0\n100.0\n50.0\n1.0\n\n"
        + "BUTTON\n60\n35\n160\n55\n\\\ncrt 1\n0\nOBSERVER\n\n";

    private App app;

    @After
    public void tearDown()
        throws Exception
    {
        // hubnetManager can be null when a test never started the server, and app is null when no
        // model was opened, as in the widget control test.
        if (app != null && app.engine.hubnetManager != null) {
            app.engine.hubnetManager.logoff();
        }
        // Every window in the JVM is disposed, client frames and dialogs included, because each
        // test opens its own.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
    }

    private static Window window(String title)
        throws InterruptedException
    {
        // Polls about five seconds, 100 tries 50 ms apart, for a showing window with this title,
        // so a window opened from another thread is found once it appears.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j].isShowing() && title.equals(windows[j] instanceof Frame
                        ? ((Frame) windows[j]).getTitle() : ((Dialog) windows[j]).getTitle())) {
                    return windows[j];
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    private static TextArea controlCenter()
        throws InterruptedException
    {
        // The control center's first text area is its log, where logins, departures and client
        // activity appear.
        return (TextArea) AppTest.first(window("HubNet Control Center"), TextArea.class);
    }

    private static String clientLog(ClientPanel panel)
    {
        // The first text area in a client panel holds its status and failure messages.
        return ((TextArea) AppTest.first(panel, TextArea.class)).getText();
    }

    /** Waits up to five seconds for the text to hold the part. */
    private static void awaitText(TextArea area, String part)
        throws InterruptedException
    {
        for (int i = 0; i < 100 && area.getText().indexOf(part) < 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(area.getText(), area.getText().indexOf(part) >= 0);
    }

    /** Opens the model and starts the server from the properties dialog, as Tools does. */
    private void startServer()
        throws Exception
    {
        startHubNet();
        // With no calculator settings the computer server is started, and it must report itself
        // logged in before the test goes on.
        assertTrue(app.engine.hubnetManager.loggedIn());
    }

    /**
     * Opens the model, unless it is open, and starts HubNet from the properties dialog: for
     * computers, or for calculators with the settings given.
     */
    private void startHubNet(String... calculatorSettings)
        throws Exception
    {
        // The model is opened only once per test, so a second call restarts HubNet on the same
        // app, as the calculator test does with a new password.
        if (app == null) {
            app = AppTest.open("@@@ source\n@@@ resource\n" + RECORDS + "@@@ version\nnLogo 1.0\n@@@ shapes\n");
        }
        // The dialog is shown on the event thread, and the test thread then finds it by title
        // rather than waiting on that call.
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                app.engine.showHubNetProperties(true);
            }
        });
        Window dialog = window("HubNet Properties");
        Vector fields = AppTest.find(dialog, TextField.class, new Vector());
        // The settings fill the dialog's text fields in the order the caller gives them.
        for (int i = 0; i < calculatorSettings.length; i++) {
            ((TextField) fields.elementAt(i)).setText(calculatorSettings[i]);
        }
        if (calculatorSettings.length > 0) {
            ((Choice) AppTest.first(dialog, Choice.class)).select("calculators");
        }
        // OK is taken as the second child of the panel that holds the first button; this depends
        // on the dialog keeping that button order.
        Button cancel = (Button) AppTest.first(dialog, Button.class);
        Button ok = (Button) cancel.getParent().getComponent(1);
        // The action event is dispatched straight to OK, and the Control Center window appearing
        // shows that the start has finished.
        ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
        window("HubNet Control Center");
    }

    /** A client's window, with the user id entered; robo > 0 makes it a robo client. */
    private ClientPanel login(final String userId, final long robo)
        throws Exception
    {
        // A one-element array lets the Runnable hand the panel back to the test thread.
        final ClientPanel[] panel = new ClientPanel[1];
        // invokeAndWait builds the frame, enters the id and presses login on the event thread, and
        // returns only once that has run.
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                panel[0] = robo > 0 ? new ClientPanel("localhost", robo) : new ClientPanel("localhost");
                ClientFrame frame = new ClientFrame(panel[0]);
                frame.setVisible(true);
                ((TextField) AppTest.first(panel[0], TextField.class)).setText(userId);
                panel[0].doLoginButton();
            }
        });
        // The wait ends as soon as the client connects or writes anything to its log, so both a
        // success and a refusal end it early; after about five seconds the panel is returned as it
        // is.
        for (int i = 0; i < 100 && !panel[0].connected() && clientLog(panel[0]).equals(""); i++) {
            Thread.sleep(50);
        }
        return panel[0];
    }

    @Test
    public void aClientGetsTheInterfaceFollowsTheViewAndItsClickAndButtonReachTheServer()
        throws Exception
    {
        startServer();
        ClientPanel ann = login("ann", 0);
        assertTrue(ann.connected());
        awaitText(controlCenter(), "ann entered.");
        // The slider comes from the server's interface, which shows that the client received the
        // layout.
        assertEquals("rate", ((SliderWidget) AppTest.first(ann, SliderWidget.class)).displayName());

        // Patch 1 1 is given colour 15 and the display is pushed out; the client view is then
        // repainted into an off-screen 50 by 50 image until pixel 35,15 shows that colour, while
        // pixel 5,5 must stay black.
        Patch patch = app.engine.world.fastGetPatchAt(1, 1);
        patch.setPatchVariable(Patch.VAR_PCOLOR, new Double(15));
        app.engine.updateDisplay(false);
        ClientGraphics view = (ClientGraphics) AppTest.first(ann, ClientGraphics.class);
        BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 100 && image.getRGB(35, 15) != GraphicsPainter.colorOf(new Double(15)).getRGB(); i++) {
            Thread.sleep(50);
            view.paint(image.getGraphics());
        }
        assertEquals(GraphicsPainter.colorOf(new Double(15)).getRGB(), image.getRGB(35, 15));
        assertEquals(Color.black.getRGB(), image.getRGB(5, 5));

        // A left press at 45,5 on the view must reach the server and appear in its log as the
        // coordinates [2.0 2.0].
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                45, 5, 1, false, MouseEvent.BUTTON1));
        awaitText(controlCenter(), "ann: Graphics Window [2.0 2.0]");

        // a button with no display name goes by the code it shows as its label
        SaveableButtonWidget button = (SaveableButtonWidget) AppTest.first(ann, SaveableButtonWidget.class);
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        awaitText(controlCenter(), "ann: crt 1 false");
    }

    @Test
    public void calculatorsLogInToTheClassroomNetworkOrShowItsReason()
        throws Exception
    {
        // Starts the classroom network server process through the other test class, whose static
        // port field then holds its port.
        NetworkFacadeTest.startServer();
        try {
            String port = String.valueOf(NetworkFacadeTest.port);
            startHubNet("localhost", port, "ann", "apple");
            awaitText(controlCenter(), "Logged in to the classroom network at localhost:" + port + " as ann.");
            // A second start on the same app with a wrong password leaves the server's refusal
            // reason in the log.
            startHubNet("localhost", port, "ann", "pear");
            awaitText(controlCenter(), "refused the login: Wrong password for ann");
        } finally {
            // The server process is stopped even when an assertion fails.
            NetworkFacadeTest.stopServer();
        }
    }

    @Test
    public void noServerAnEmptyIdAndAnIdInUseEachGiveTheirMessage()
        throws Exception
    {
        // Logging in before any server runs gives the no-server message.
        ClientPanel early = login("ann", 0);
        assertTrue(clientLog(early), clientLog(early).startsWith("Login failed:\nThere was no server"));
        startServer();
        // A name made only of spaces counts as no name.
        ClientPanel empty = login("  ", 0);
        assertEquals("You must enter a user name before entering.", clientLog(empty));
        assertTrue(login("ann", 0).connected());
        // A second login with a name already connected is refused, and that panel stays
        // disconnected.
        ClientPanel second = login("ann", 0);
        assertFalse(second.connected());
        assertTrue(clientLog(second), clientLog(second).indexOf("\"ann\" is already in use") >= 0);
    }

    @Test
    public void textReachesClientsAndLeavingOrEndingTheSessionDisconnects()
        throws Exception
    {
        startServer();
        ClientPanel ann = login("ann", 0);
        ClientPanel bo = login("bo", 0);
        // The control center's text field sends its text to every client when its action fires.
        TextField message = (TextField) AppTest.first(window("HubNet Control Center"), TextField.class);
        message.setText("hello all");
        message.dispatchEvent(new ActionEvent(message, ActionEvent.ACTION_PERFORMED, ""));
        awaitText((TextArea) AppTest.first(ann, TextArea.class), "hello all\n");
        awaitText((TextArea) AppTest.first(bo, TextArea.class), "hello all\n");

        // The client leaves on its own; the server logs the departure and the client's panel
        // reports the disconnection.
        ann.disconnectAndSendNotification(true);
        awaitText(controlCenter(), "ann left.");
        awaitText((TextArea) AppTest.first(ann, TextArea.class), "You have been disconnected.");

        // Logging the server off ends the computer session and disconnects the client still
        // connected.
        app.engine.hubnetManager.logoff();
        assertFalse(app.engine.hubnetManager.loggedIn());
        assertFalse(app.engine.computerHubNetRunning());
        awaitText((TextArea) AppTest.first(bo, TextArea.class), "You have been disconnected.");
        assertFalse(bo.connected());
    }

    @Test
    public void theRoboClientWorksItsSlider()
        throws Exception
    {
        startServer();
        // A robo client logged in with 20 works its slider by itself, so a slider line from it
        // appears in the log.
        login("robo", 20);
        awaitText(controlCenter(), "robo: rate ");
    }

    @Test
    public void widgetControlMessagesSetTheClientsWidgets()
        throws Exception
    {
        // A bare socket on port 9173 takes the server's side here; accept blocks, so it runs on
        // its own thread.
        final ServerSocket server = new ServerSocket(9173);
        // The one-element array carries the connection from the accepting thread to the test,
        // which uses it only after login has seen the client connect.
        final SocketListener[] end = new SocketListener[1];
        new Thread() {
            public void run()
            {
                try {
                    // Data the client sends back is ignored, as are socket errors.
                    end[0] = new SocketListener("test server", server.accept()) {
                        public void receiveData(Object data)
                        {
                        }

                        public void handleEx(Exception e, boolean sendingEx)
                        {
                        }
                    };
                    Handshake handshake = new Handshake("welcome");
                    // The handshake's layout carries the parsed records of the model plus a
                    // switch, a monitor and a plot under "resource", and an empty shapes list.
                    handshake.interfaceLayout.put("resource", SLTFilter.parseResource((Vector)
                            SLTFilter.parseString(RECORDS + "SWITCH\n0\n60\n100\n80\non?\n0\n\n"
                                + "MONITOR\n0\n90\n100\n110\ncount\ncount\n\n"
                                + "PLOT\n0\n120\n200\n260\n\"pop\"\n\"\"\n\"\"\n0.0\n10.0\n0.0\n10.0\ntrue\n"
                                + "\"default\" 1.0 0 -16777216 true\n")
                                .get("source")));
                    handshake.interfaceLayout.put("shapes", new Vector());
                    end[0].waitForSendData(handshake);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        }.start();
        try {
            ClientPanel ann = login("ann", 0);
            assertTrue(ann.connected());
            // Each message names its widget by display name, and the value's type decides what the
            // client does with it, as the checks below show.
            end[0].waitForSendData(new WidgetControl(new Double(7), "rate"));
            end[0].waitForSendData(new WidgetControl(Boolean.TRUE, "on?"));
            Vector pens = new Vector();
            // A list of pens sent to the plot sets its pens, here one named wolves, which receives
            // the point sent next.
            pens.addElement(new GraphPen(null));
            ((GraphPen) pens.firstElement()).displayName("wolves");
            end[0].waitForSendData(new WidgetControl(pens, "pop"));
            end[0].waitForSendData(new WidgetControl(new HubNetGraphPoint(1, 5), "pop"));
            end[0].waitForSendData(new WidgetControl("12", "count"));
            // The monitor's value field is private, so it is read by reflection while polling for
            // the last message; the checks after it rely on the messages being handled in the
            // order they were sent.
            Field value = MonitorWidget.class.getDeclaredField("value");
            value.setAccessible(true);
            MonitorWidget monitor = (MonitorWidget) AppTest.first(ann, MonitorWidget.class);
            for (int i = 0; i < 100 && !"12".equals(value.get(monitor)); i++) {
                Thread.sleep(50);
            }
            assertEquals("12", value.get(monitor));
            assertEquals(new Double(7), ((SliderWidget) AppTest.first(ann, SliderWidget.class)).value());
            assertTrue(((SwitchWidget) AppTest.first(ann, SwitchWidget.class)).isOn());
            GraphWidget plot = (GraphWidget) AppTest.first(ann, GraphWidget.class);
            assertEquals(1, plot.getPen("wolves").points().size());
            // A Disconnect message from the server side ends the client's session.
            end[0].waitForSendData(new Disconnect("bye"));
            awaitText((TextArea) AppTest.first(ann, TextArea.class), "You have been disconnected.");
        } finally {
            // The server socket is closed whether or not the test passes.
            server.close();
        }
    }
}
