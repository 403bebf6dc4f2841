/*
 * Stand-in for the classroom network server, which cannot be had: a small HTTP server on
 * loopback that answers the requests nLogo.hubnet.com.ti.cn.network.NetworkFacade sends.
 *
 *   /Authenticate                   sets the Ticket cookie for a known user and password; for an
 *                                   unknown user or a wrong password it sets none and says why
 *   /TISchoolNet/UploadData         stores a value of a variable for the ticket's user
 *   /TISchoolNet/DownloadData       the latest value of a variable from the ticket's user (or from
 *                                   DataItemUser); with the Collate command every user's, one a line
 *   /TISchoolNet/ClassData          the rows uploaded under a variable after a given row id:
 *                                   row id,time,first name,last name,variable,value,user id
 *   /TISchoolNet/DownloadActivity   a file from FOLDER/activities
 *   /TISchoolNet/DownloadComponent  a file from FOLDER/components
 *
 * A request with a ticket it does not know is answered <REAUTHORIZE></REAUTHORIZE>, which makes
 * the facade log in again. What is uploaded is kept while the server runs.
 *
 * Start:  java stubs/classnet/ClassroomNetworkServer.java PORT FOLDER
 * FOLDER/users holds one user a line: login password first-name last-name. Activities and
 * components are files named ID.VERSION; without a version (or an id) the newest file that
 * matches is sent (the last in name order among equally new ones).
 */

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@SuppressWarnings("unchecked")
public class ClassroomNetworkServer
    implements HttpHandler
{
    private final File folder;
    private final Hashtable users = new Hashtable();   // login -> {password, first name, last name}
    private final Hashtable tickets = new Hashtable(); // ticket -> login
    private final Vector rows = new Vector();          // {row id, time, first, last, variable, value, login}
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args)
        throws IOException
    {
        HttpServer http = HttpServer.create
            (new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        http.createContext("/", new ClassroomNetworkServer(new File(args[1])));
        http.start();
        System.out.println("Classroom network stand-in on port " + http.getAddress().getPort());
    }

    ClassroomNetworkServer(File folder)
        throws IOException
    {
        this.folder = folder;
        StringTokenizer lines = new StringTokenizer(read(new File(folder, "users")), "\n");
        while (lines.hasMoreTokens()) {
            StringTokenizer words = new StringTokenizer(lines.nextToken());
            if (words.countTokens() == 4) {
                users.put(words.nextToken(),
                          new String[] {words.nextToken(), words.nextToken(), words.nextToken()});
            }
        }
    }

    public void handle(HttpExchange exchange)
        throws IOException
    {
        Hashtable params = parameters(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
        String path = exchange.getRequestURI().getPath();
        String login = (String) tickets.get(ticket(exchange.getRequestHeaders().getFirst("Cookie")));
        int status = 200;
        String answer;
        try {
            if (path.equals("/Authenticate")) {
                answer = authenticate(exchange, (String) params.get("LoginName"),
                                      (String) params.get("LoginPassword"));
            } else if (!path.startsWith("/TISchoolNet/")) {
                throw new FileNotFoundException("No page " + path);
            } else if (login == null) {
                answer = "<REAUTHORIZE></REAUTHORIZE>";
            } else if (path.equals("/TISchoolNet/UploadData")) {
                answer = upload(login, (String) params.get("DataItemName"), (String) params.get("DataItemValue"));
            } else if (path.equals("/TISchoolNet/DownloadData")) {
                answer = download((String) params.get("DataItemName"), (String) params.get("DataItemCommand"),
                                  params.containsKey("DataItemUser") ? (String) params.get("DataItemUser") : login);
            } else if (path.equals("/TISchoolNet/ClassData")) {
                answer = classData((String) params.get("DataItemName"),
                                   Integer.parseInt((String) params.get("LastDataReceived")));
            } else if (path.equals("/TISchoolNet/DownloadActivity")) {
                answer = file("activities", (String) params.get("APN"), (String) params.get("AVN"));
            } else if (path.equals("/TISchoolNet/DownloadComponent")) {
                answer = file("components", (String) params.get("CDD"), (String) params.get("CDDVN"));
            } else {
                throw new FileNotFoundException("No page " + path);
            }
        } catch (FileNotFoundException ex) {
            status = 404;
            answer = ex.getMessage();
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String authenticate(HttpExchange exchange, String login, String password)
    {
        String[] user = (String[]) users.get(login);
        if (user == null) {
            return "Unknown user " + login;
        }
        if (!user[0].equals(password)) {
            return "Wrong password for " + login;
        }
        String ticket = Long.toHexString(random.nextLong());
        tickets.put(ticket, login);
        exchange.getResponseHeaders().add("Set-Cookie", "Ticket=" + ticket + "; Path=/");
        return "Logged in as " + user[1] + " " + user[2];
    }

    private String upload(String login, String name, String value)
    {
        String[] user = (String[]) users.get(login);
        rows.addElement(new String[] {String.valueOf(rows.size() + 1),
                                      String.valueOf(System.currentTimeMillis()),
                                      user[1], user[2], name, value, login});
        return "";
    }

    private String download(String name, String command, String login)
        throws FileNotFoundException
    {
        if ("Collate".equals(command)) {
            StringBuffer answer = new StringBuffer();
            Vector done = new Vector();
            for (int i = 0; i < rows.size(); i++) {
                String[] row = (String[]) rows.elementAt(i);
                if (row[4].equals(name) && !done.contains(row[6])) {
                    done.addElement(row[6]);
                    answer.append(latest(name, row[6])).append("\n");
                }
            }
            return answer.toString();
        }
        String value = latest(name, login);
        if (value == null) {
            throw new FileNotFoundException("No value of " + name + " from " + login);
        }
        return value;
    }

    private String latest(String name, String login)
    {
        for (int i = rows.size() - 1; i >= 0; i--) {
            String[] row = (String[]) rows.elementAt(i);
            if (row[4].equals(name) && row[6].equals(login)) {
                return row[5];
            }
        }
        return null;
    }

    private String classData(String name, int lastReceived)
    {
        StringBuffer answer = new StringBuffer();
        for (int i = lastReceived < 0 ? 0 : lastReceived; i < rows.size(); i++) {
            String[] row = (String[]) rows.elementAt(i);
            if (row[4].equals(name)) {
                for (int j = 0; j < row.length; j++) {
                    // a list's values, one a line when uploaded, are joined by commas
                    answer.append(j > 0 ? "," : "").append(row[j].replace('\n', ','));
                }
                answer.append("\n");
            }
        }
        return answer.toString();
    }

    private String file(String kind, String id, String version)
        throws IOException
    {
        File[] files = new File(folder, kind).listFiles();
        File newest = null;
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if ((id == null || name.startsWith(id + "."))
                && (version == null || name.endsWith("." + version))
                && (newest == null || files[i].lastModified() > newest.lastModified()
                    || (files[i].lastModified() == newest.lastModified()
                        && name.compareTo(newest.getName()) > 0))) {
                newest = files[i];
            }
        }
        if (newest == null) {
            throw new FileNotFoundException("No " + kind + " " + id + " " + version);
        }
        return read(newest);
    }

    private static String read(File file)
        throws IOException
    {
        return new String(Files.readAllBytes(Paths.get(file.getPath())), "UTF-8");
    }

    private static String ticket(String cookies)
    {
        StringTokenizer st = new StringTokenizer(cookies == null ? "" : cookies, ";");
        while (st.hasMoreTokens()) {
            String cookie = st.nextToken().trim();
            if (cookie.startsWith("Ticket=")) {
                return cookie.substring("Ticket=".length());
            }
        }
        return "";
    }

    private static Hashtable parameters(String body)
        throws IOException
    {
        Hashtable params = new Hashtable();
        StringTokenizer st = new StringTokenizer(body.trim(), "&");
        while (st.hasMoreTokens()) {
            String pair = st.nextToken();
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                           URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
