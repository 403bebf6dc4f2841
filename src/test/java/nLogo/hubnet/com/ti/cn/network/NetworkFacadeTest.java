/*
 * Runs NetworkFacade against a classroom network server launched as a separate Java process from a
 * source file, given a port and a folder of users and texts. The server is started once for the
 * class on a port found free and stopped afterwards, and HubNetTest calls the same static methods
 * to borrow it. Each test logs in fresh facades and checks that stored values come back by kind,
 * that class-wide reads gather every user's rows, that texts come from the folder, that calls fail
 * without a login, and that a facade recovers when the server restarts.
 */
package nLogo.hubnet.com.ti.cn.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The classroom network library's calls against the stand-in server (stubs/classnet), started on
 * a free loopback port with that folder's users, activities and components.
 */
public class NetworkFacadeTest
{
    /**
     * Public and static so that other tests can reach the same server.
     */
    public static int port;
    private static Process server;

    @BeforeClass
    public static void startServer()
        throws IOException
    {
        // Binding port 0 lets the system pick a free port, which is then released so the server
        // process can bind it.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        start();
    }

    private static void start()
        throws IOException
    {
        // The java launcher runs the single source file directly, with the port and the folder as
        // arguments; the process's error output goes to the test's own.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                                    "stubs/classnet/ClassroomNetworkServer.java",
                                    String.valueOf(port), "stubs/classnet")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // it says its port once it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopServer()
        throws InterruptedException
    {
        // destroy is followed by waitFor, so the process has ended before start is called again on
        // the same port.
        server.destroy();
        server.waitFor();
    }

    private static NetworkFacade login(String user, String password)
        throws Exception
    {
        // The URL carries no port; the settings pass it separately.
        NetworkFacade facade = new NetworkFacade(new NetworkSettings("http://localhost", port));
        facade.login(user, password);
        return facade;
    }

    private static Vector list(Object a, Object b)
    {
        Vector v = new Vector();
        v.addElement(a);
        v.addElement(b);
        return v;
    }

    @Test
    public void valuesOfEachKindComeBackAsTheyWereUploaded()
        throws Exception
    {
        NetworkFacade ann = login("ann", "apple");
        ann.putData("rate", Double.valueOf(0.5));
        // The second put replaces the first, so 0.25 is read back.
        ann.putData("rate", Double.valueOf(0.25));
        ann.putData("herd", "ann's herd, the big one");
        ann.putData("sizes", list(Double.valueOf(3), "many sheep"));
        // Without a command, getData returns the caller's own value; with COLLATE, as the next
        // test shows, it returns one value for each user.
        assertEquals(Double.valueOf(0.25), ann.getData("rate", Variable.NUMBER, null, null));
        assertEquals("ann's herd, the big one", ann.getData("herd", Variable.STRING, null, null));
        assertEquals(list(Double.valueOf(3), "many sheep"), ann.getData("sizes", Variable.LIST, null, null));
    }

    @Test
    public void classDataHoldsEveryUsersRows()
        throws Exception
    {
        NetworkFacade ann = login("ann", "apple");
        NetworkFacade bob = login("bob", "banana");
        ann.putData("votes", list("yes", Double.valueOf(2)));
        bob.putData("votes", list("no", Double.valueOf(1)));
        ann.putData("score", Double.valueOf(2));
        bob.putData("score", Double.valueOf(1));
        // COLLATE gathers each user's score, ann's 2 before bob's 1.
        assertEquals(list(Double.valueOf(2), Double.valueOf(1)),
                     bob.getData("score", Variable.NUMBER, Command.COLLATE, null));
        Vector rows = ann.getClassData("votes", null);
        assertEquals(2, rows.size());
        // Row 1 is bob's; a list is stored as text joined by commas with numbers as doubles, so
        // the list of "no" and 1 becomes "no,1.0".
        Hashtable row = (Hashtable) rows.elementAt(1);
        assertEquals("Bob", row.get(NetworkFacade.FIRST_NAME));
        assertEquals("Jones", row.get(NetworkFacade.LAST_NAME));
        assertEquals("votes", row.get(NetworkFacade.VARIABLE_NAME));
        assertEquals("no,1.0", row.get(NetworkFacade.VARIABLE_STRING_VALUE));
        assertEquals("bob", row.get(NetworkFacade.USER_ID));
        // only the rows after the last one received
        String last = (String) ((Hashtable) rows.elementAt(0)).get(NetworkFacade.ROW_ID);
        assertEquals(rows.subList(1, 2), ann.getClassData("votes", last));
        // an empty value leaves the row its user id
        bob.putData("note", "");
        row = (Hashtable) ann.getClassData("note", null).firstElement();
        assertEquals("", row.get(NetworkFacade.VARIABLE_STRING_VALUE));
        assertEquals("bob", row.get(NetworkFacade.USER_ID));
    }

    @Test
    public void activitiesAndComponentsComeFromTheServersFolder()
        throws Exception
    {
        NetworkFacade ann = login("ann", "apple");
        // The two-argument form reads a named activity at a given version, and the no-argument
        // form reads a different text; both come from the server's folder.
        assertEquals("Population, first version: each student enters a birth rate.\n",
                     ann.getActivity("Population", "1"));
        assertEquals("Population: each student enters a birth rate and a death rate.\n",
                     ann.getActivity());
        assertEquals("A slider from 0 to 1 for the birth rate.\n", ann.getComponent("RateSlider", null));
    }

    @Test
    public void callsNeedALogin()
        throws Exception
    {
        // This facade never logged in, so its first call fails.
        NetworkFacade facade = new NetworkFacade(new NetworkSettings("http://localhost", port));
        try {
            facade.getData("rate", Variable.NUMBER, null, null);
            fail("a call before login");
        } catch (LoginNecessaryException ex) {
        }
        try {
            facade.login("ann", "pear");
            fail("a wrong password");
        } catch (LoginNecessaryException ex) {
            // The exception carries the server's reason word for word.
            assertEquals("Wrong password for ann", ex.getMessage());
        }
        facade.login("ann", "apple");
        // After logoff the facade refuses calls again.
        facade.logoff();
        try {
            facade.putData("rate", Double.valueOf(1));
            fail("a call after logoff");
        } catch (LoginNecessaryException ex) {
        }
    }

    @Test
    public void aDroppedTicketMakesTheFacadeLogInAgain()
        throws Exception
    {
        NetworkFacade bob = login("bob", "banana");
        // a new server knows no ticket
        stopServer();
        // The restarted process listens on the same port, so the facade reaches it with a ticket
        // it does not know, and putData must log in again with the user and password it first
        // used.
        start();
        bob.putData("age", Double.valueOf(12));
        assertEquals(Double.valueOf(12), bob.getData("age", Variable.NUMBER, null, null));
    }
}
