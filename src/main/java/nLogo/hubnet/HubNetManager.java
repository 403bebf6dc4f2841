package nLogo.hubnet;

import java.awt.Component;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import nLogo.agent.Dump;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.Saveable;
import nLogo.event.EventLinkComponent;
import nLogo.event.SaveWidgetsEvent;
import nLogo.event.SaveWidgetsEventRaiser;
import nLogo.filter.SLTFilter;
import nLogo.hubnet.com.ti.cn.network.NetworkException;
import nLogo.hubnet.com.ti.cn.network.NetworkFacade;
import nLogo.hubnet.com.ti.cn.network.NetworkSettings;
import nLogo.hubnet.client.ClientPatch;
import nLogo.hubnet.client.ClientTurtle;
import nLogo.hubnet.message.ActivityCommand;
import nLogo.hubnet.message.Disconnect;
import nLogo.hubnet.message.EnterMessage;
import nLogo.hubnet.message.ExitMessage;
import nLogo.hubnet.message.GraphicsWindowUpdate;
import nLogo.hubnet.message.Handshake;
import nLogo.hubnet.message.LoginFailure;
import nLogo.hubnet.message.Message;
import nLogo.hubnet.message.Text;
import nLogo.shapes.ShapeModel;
import nLogo.util.Exceptions;
import nLogo.util.SocketListener;
import nLogo.window.Engine;

/**
 * The HubNet server of a model, made by name by Engine.showHubNetProperties. Its properties
 * dialog chooses the clients; computers log in on port 9173, calculators take part through the
 * classroom network, which it logs in to. Each new user id gets the
 * interface's widget records and the shapes, then the changes in the view; what the clients do
 * shows in the control center, and its text goes to them all.
 */
public class HubNetManager
    implements HubNetInterface, EventLinkComponent, SaveWidgetsEventRaiser
{
    public static final int PORT = 9173;

    private final Engine nle;
    private final ControlCenter controlCenter = new ControlCenter(this);
    /** The user ids logged in, each to its connection. */
    private final Hashtable clients = new Hashtable();
    private String clientKind;
    private ServerSocket serverSocket;
    /** The classroom network's server address and port, the user and the password. */
    private final String[] calculatorSettings = {"", "", "", ""};
    /** Logged in to the classroom network, for calculators. */
    private NetworkFacade facade;
    private Vector widgets;
    /** The shape names, lower case, in the order the clients were last sent the shapes. */
    private Vector shapeNames = new Vector();
    /** Each patch as the clients were last sent it. */
    private ClientPatch[] sent;

    public HubNetManager(Engine nle)
    {
        this.nle = nle;
    }

    public Component getLinkParent()
    {
        return nle;
    }

    public void setWidgets(Vector widgets)
    {
        this.widgets = widgets;
    }

    public boolean loggedIn()
    {
        return serverSocket != null || facade != null;
    }

    /**
     * Ends the session: the server stops and every client is told.
     */
    public void logoff()
    {
        if (facade != null) {
            try {
                facade.logoff();
            } catch (NetworkException ex) {
                Exceptions.handle(ex);
            }
            facade = null;
            controlCenter.log("Logged off the classroom network.");
        }
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ex) {
                Exceptions.handle(ex);
            }
            serverSocket = null;
            controlCenter.log("The session has ended.");
        }
        Vector connections;
        synchronized (clients) {
            connections = new Vector(clients.values());
            clients.clear();
        }
        for (int i = 0; i < connections.size(); i++) {
            send((Connection) connections.elementAt(i), new Disconnect("The session has ended."));
        }
        controlCenter.clearClients();
        nle.computerHubNetRunning(false);
    }

    public void reset(boolean mustDisplayPropertiesDialog)
    {
        if (mustDisplayPropertiesDialog || clientKind == null) {
            HubNetPropertiesDialog dialog =
                new HubNetPropertiesDialog(InterfaceUtils.getFrame(nle), clientKind, calculatorSettings);
            if (!dialog.ok()) {
                return;
            }
            clientKind = dialog.clientKind();
        }
        logoff();
        if (clientKind.equals(HubNetPropertiesDialog.COMPUTERS)) {
            startServer();
        } else {
            loginToClassroomNetwork();
        }
    }

    /**
     * Calculators take part through the classroom network: logs in to the server the properties
     * give; a refused login shows the server's reason.
     */
    private void loginToClassroomNetwork()
    {
        String server = calculatorSettings[0] + ":" + calculatorSettings[1];
        try {
            NetworkFacade network = new NetworkFacade(new NetworkSettings("http://" + calculatorSettings[0],
                    Integer.parseInt(calculatorSettings[1])));
            network.login(calculatorSettings[2], calculatorSettings[3]);
            facade = network;
            controlCenter.log("Logged in to the classroom network at " + server + " as "
                    + calculatorSettings[2] + ".");
        } catch (Exception ex) {
            controlCenter.log("The classroom network at " + server + " refused the login: "
                    + ex.getMessage());
        }
        showControlCenter();
    }

    private void startServer()
    {
        try {
            serverSocket = new ServerSocket(PORT);
        } catch (IOException ex) {
            controlCenter.log("The server could not start on port " + PORT + ": " + ex.getMessage());
            showControlCenter();
            return;
        }
        final ServerSocket socket = serverSocket;
        new Thread("HubNet server") {
            public void run()
            {
                try {
                    while (true) {
                        Socket client = socket.accept();
                        try {
                            new Connection(client).start();
                        } catch (IOException ex) {
                            Exceptions.handle(ex);
                        }
                    }
                } catch (IOException ex) {
                    // the server socket is closed: the session has ended
                }
            }
        }.start();
        sent = null;
        nle.computerHubNetRunning(true);
        controlCenter.log("Computers can log in on port " + PORT + ".");
        showControlCenter();
    }

    public void showControlCenter()
    {
        controlCenter.setVisible(true);
        controlCenter.toFront();
    }

    /**
     * Sends the clients the patches that look different from what they were last sent.
     */
    public void updateDisplay()
    {
        if (clients.isEmpty()) {
            return;
        }
        Vector changed = patches(true);
        if (!changed.isEmpty()) {
            sendAll(new GraphicsWindowUpdate(changed));
        }
    }

    void sendText(String text)
    {
        sendAll(new Text(text + "\n"));
    }

    /* the view *************************************************************************/

    /**
     * Every patch, top row first, or only those changed since the last call that asked for them.
     */
    private synchronized Vector patches(boolean changedOnly)
    {
        Vector patches = new Vector();
        int count = nle.world.patches().count();
        if (sent == null || sent.length != count) {
            sent = new ClientPatch[count];
        }
        int id = 0;
        for (Enumeration e = nle.world.patches().elements(); e.hasMoreElements(); id++) {
            Patch patch = (Patch) e.nextElement();
            ClientPatch now =
                new ClientPatch(id, ((Number) patch.pcolor()).doubleValue(), turtleOn(patch));
            if (changedOnly) {
                if (same(now, sent[id])) {
                    continue;
                }
                sent[id] = now;
            }
            patches.addElement(now);
        }
        return patches;
    }

    /**
     * The patch's newest turtle, the one drawn on top.
     */
    private ClientTurtle turtleOn(Patch patch)
    {
        Object[] here = patch.turtlesHere.toArray();
        if (here.length == 0) {
            return null;
        }
        Turtle turtle = (Turtle) here[here.length - 1];
        return new ClientTurtle(((Number) turtle.color()).doubleValue(),
                shapeNames.indexOf(turtle.shape().toLowerCase()), turtle.heading());
    }

    private static boolean same(ClientPatch a, ClientPatch b)
    {
        if (b == null || a.pcColor != b.pcColor) {
            return false;
        }
        if (a.turtleHere == null || b.turtleHere == null) {
            return a.turtleHere == b.turtleHere;
        }
        return a.turtleHere.color == b.turtleHere.color
            && a.turtleHere.shapeIndex == b.turtleHere.shapeIndex
            && a.turtleHere.heading == b.turtleHere.heading;
    }

    /* the interface ********************************************************************/

    /**
     * The widget records of the interface, as a model file gives them.
     */
    private Vector widgetRecords()
    {
        new SaveWidgetsEvent(this).raise();
        Vector lines = new Vector();
        for (int i = 0; i < widgets.size(); i++) {
            StringTokenizer record = new StringTokenizer(((Saveable) widgets.elementAt(i)).save(), "\n");
            while (record.hasMoreTokens()) {
                lines.addElement(record.nextToken());
            }
            lines.addElement("");
        }
        return SLTFilter.parseResource(lines);
    }

    /**
     * The lines of the model's shapes, as a model file holds them.
     */
    private Vector shapeLines()
    {
        Vector lines = new Vector();
        Vector names = new Vector();
        for (Enumeration e = nle.shapeList.shapes(); e.hasMoreElements();) {
            ShapeModel shape = (ShapeModel) e.nextElement();
            names.addElement(shape.name().toLowerCase());
            lines.addAll(shape.toLines());
            lines.addElement("");
        }
        shapeNames = names;
        return lines;
    }

    /* the clients **********************************************************************/

    private void receive(Connection connection, Message message)
    {
        String id = connection.getClientId();
        if (message instanceof EnterMessage) {
            controlCenter.addClient(id);
            send(connection, new GraphicsWindowUpdate(patches(false)));
        } else if (message instanceof ExitMessage) {
            leave(connection);
            if (((Boolean) message.getContent()).booleanValue()) {
                send(connection, new Disconnect("Goodbye."));
            }
        } else if (message instanceof ActivityCommand) {
            Hashtable row = (Hashtable) message.getContent();
            controlCenter.log(id + ": " + row.get("Variable Name") + " "
                    + Dump.logoObject(row.get("Variable String Value")));
        }
    }

    private void leave(Connection connection)
    {
        String id = connection.getClientId();
        synchronized (clients) {
            if (id == null || clients.get(id) != connection) {
                return;
            }
            clients.remove(id);
        }
        controlCenter.removeClient(id);
    }

    private void sendAll(Message message)
    {
        Vector connections;
        synchronized (clients) {
            connections = new Vector(clients.values());
        }
        for (int i = 0; i < connections.size(); i++) {
            send((Connection) connections.elementAt(i), message);
        }
    }

    private void send(Connection connection, Message message)
    {
        try {
            connection.waitForSendData(message);
        } catch (IOException ex) {
            // handleEx has already dropped the client
        }
    }

    /**
     * The server's end of one client's connection.
     */
    private class Connection
        extends SocketListener
    {
        Connection(Socket socket)
            throws IOException
        {
            super("HubNet client connection", socket);
        }

        public void receiveData(Object data)
        {
            if (data instanceof Handshake && clientId == null) {
                login((String) ((Handshake) data).getContent());
            } else {
                receive(this, (Message) data);
            }
        }

        /**
         * A user id already logged in is refused; a new one gets the interface, and from then on
         * what is sent to every client.
         */
        private void login(String userId)
        {
            synchronized (clients) {
                if (clients.containsKey(userId)) {
                    send(this, new LoginFailure("Login failed:\nThe user ID \"" + userId
                            + "\" is already in use. Please choose another."));
                    return;
                }
                clientId = userId;
                Handshake handshake = new Handshake("Welcome, " + userId + ".");
                handshake.interfaceLayout.put("resource", widgetRecords());
                handshake.interfaceLayout.put("shapes", shapeLines());
                send(this, handshake);
                clients.put(userId, this);
            }
        }

        /**
         * The connection is lost or closed by the client.
         */
        public void handleEx(Exception e, boolean sendingEx)
        {
            leave(this);
            disconnect();
        }
    }
}
