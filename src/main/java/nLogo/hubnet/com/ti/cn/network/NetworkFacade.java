package nLogo.hubnet.com.ti.cn.network;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class NetworkFacade {
    ///////////////////////////////////////////////
    //// Constants
    ///// get ClassData is returned as a vector with the following keys/values
    public static final String ROW_ID = "Row ID";
    public static final String TIMESTAMP = "Timestamp";
    public static final String FIRST_NAME = "First Name";
    public static final String LAST_NAME = "Last Name";
    public static final String VARIABLE_NAME = "Variable Name";
    public static final String VARIABLE_STRING_VALUE = "Variable String Value";
    public static final String USER_ID = "User ID";


    ///////////////////////////////////////////////
    //// URIs
    private final String CLASS_DATA_URI = "/TISchoolNet/ClassData";
    private final String GET_DATA_URI = "/TISchoolNet/DownloadData";
    private final String GET_ACTIVITY_URI = "/TISchoolNet/DownloadActivity";
    private final String GET_COMPONENT_URI = "/TISchoolNet/DownloadComponent";
    private final String PUT_DATA_URI = "/TISchoolNet/UploadData";

    private final String DUMMY_URI = "/IGNORETHIS";

    ///////////////////////////////////////////////
    //// Parameter Names
    private final String DATA_ITEM_NAME = "DataItemName";
    private final String DATA_ITEM_TYPE = "DataItemType";
    private final String DATA_ITEM_VALUE = "DataItemValue";
    private final String DATA_ITEM_AGENT = "DataItemAgent";
    private final String DATA_ITEM_USER = "DataItemUser";
    private final String DATA_ITEM_COMMAND = "DataItemCommand";
    private final String LAST_DATA_RECEIVED = "LastDataReceived";
    private final String ACTIVITY_ID = "APN";
    private final String ACTIVITY_VERSION = "AVN";
    private final String COMPONENT_ID = "CDD";
    private final String COMPONENT_VERSION = "CDDVN";

    ///////////////////////////////////////////////
    //// Other Constants
    private final String WEB_AGENT = "Web";
    public String getVersion() {
        return "0.1.1";
    }

    ///////////////////////////////////////////////
    //// Fields
    private String m_lastDataReceived = "-1"; // used when no other knowledge
    private Session m_session = null;
    private NetworkInterface m_networkInterface = null;

    public NetworkSettings getNetworkSettings() {
        return m_networkInterface.getNetworkSettings();
    }

    /**
     * This logs the user onto the server given by the network settings.
     *
     * @param userName NetworkFacade Login Name
     * @param password NetworkFacade Password
     * @throws NetworkException
     * @throws IOException
     */
    public void login(String userName, String password)
            throws NetworkException, IOException {
        m_session = new Session(m_networkInterface, userName, password);
    }

    /**
     * This will logoff the user and leave all values.
     *
     * @throws NetworkException
     */
    public void logoff() throws NetworkException {
        m_session = null;
    }

    /**
     * This gets a data item from the server.
     *
     * @return the decoded value, or null if no data was received
     * @throws NetworkException
     * @throws IOException
     */
    public Object getData(String varName, int varType, String command, User user)
            throws NetworkException, IOException {
        try {
            verifyLoginStatus();

            String urlString = GET_DATA_URI;

            Hashtable parameters = new Hashtable();
            parameters.put(DATA_ITEM_NAME, varName);
            parameters.put(DATA_ITEM_TYPE, Integer.toString(varType));
            parameters.put(DATA_ITEM_AGENT, WEB_AGENT);
            if (command != null) {
                parameters.put(DATA_ITEM_COMMAND, command.toString());
            }
            if (user != null) {
                parameters.put(DATA_ITEM_USER, user.toString());
            }
            NetworkResponse nr = m_session.doHTTPPost(urlString, parameters);
            return Variable.decode(nr.getContent(), varType, command);
        } catch (NoNetworkDataException e) {
            return null;
        }
    }

    /**
     * This gets the activity.
     *
     * @return the response content, or null if no data was received
     * @throws NetworkException
     * @throws IOException
     */
    public Object getActivity() throws NetworkException, IOException {
        try {
            return getActivity(null, null);
        } catch (NoNetworkDataException e) {
            return null;
        }
    }

    /**
     * This gets a specific ActivityName from the server.
     *
     * @param id      Activity NetworkFacade ID
     * @param version Activity Document Version Number
     * @return the response content as a String, or null if no data was received
     * @throws NetworkException
     * @throws IOException
     */
    public Object getActivity(String id, String version)
            throws NetworkException, IOException {
        try {
            verifyLoginStatus();

            String urlString = GET_ACTIVITY_URI;
            Hashtable parameters = new Hashtable();
            if (id != null) {
                parameters.put(ACTIVITY_ID, id);
            }
            if (version != null) {
                parameters.put(ACTIVITY_VERSION, version);
            }
            NetworkResponse nr = m_session.doHTTPPost(urlString, parameters);
            return nr.getContent();
        } catch (NoNetworkDataException e) {
            return null;
        }
    }

    /**
     * This gets a specific ActivityName Component from the server.
     *
     * @param id      Component NetworkFacade ID
     * @param version Component Definition Version Number
     * @return the response content as a String, or null if no data was received
     * @throws NetworkException
     * @throws IOException
     */
    public Object getComponent(String id, String version)
            throws NetworkException, IOException {
        try {
            verifyLoginStatus();

            String urlString = GET_COMPONENT_URI;
            Hashtable parameters = new Hashtable();
            if (id != null) {
                parameters.put(COMPONENT_ID, id);
            }
            if (version != null) {
                parameters.put(COMPONENT_VERSION, version);
            }

            NetworkResponse nr = m_session.doHTTPPost(urlString, parameters);
            return nr.getContent();
        } catch (NoNetworkDataException e) {
            return null;
        }
    }

    /**
     * Put data to the server.
     *
     * @param varName NetworkFacade Variable Name
     * @param value   The object for this new NetworkFacade Variable
     * @throws NetworkException
     * @throws IOException
     */
    public void putData(String varName, Object value)
            throws NetworkException, IOException {
        putData(varName, Variable.getType(value), value);
    }

    /**
     * Put data to the server.
     *
     * @param varName  NetworkFacade Variable Name
     * @param varType  The NetworkFacade Variable TIM Type
     * @param varValue The object for this new NetworkFacade Variable
     * @throws NetworkException
     * @throws IOException
     */
    protected void putData(String varName, int varType, Object varValue)
            throws NetworkException, IOException {
        verifyLoginStatus();

        String urlString = PUT_DATA_URI;
        Hashtable parameters = new Hashtable();
        parameters.put(DATA_ITEM_NAME, varName);
        parameters.put(DATA_ITEM_TYPE, Integer.toString(varType));
        parameters.put(DATA_ITEM_VALUE, Variable.encode(varValue, varType));
        parameters.put(DATA_ITEM_AGENT, WEB_AGENT);

        m_session.doHTTPPost(urlString, parameters);
    }

    /**
     * Get class data from the server
     *
     * @return a Vector of Hashtables keyed by the constants above
     * @throws NetworkException
     * @throws IOException
     */
    public Vector getClassData(String varName, String lastDataReceived)
            throws NetworkException, IOException {
        verifyLoginStatus();

        String urlString = CLASS_DATA_URI;
        Hashtable parameters = new Hashtable();
        parameters.put(DATA_ITEM_NAME, varName);
        parameters.put(LAST_DATA_RECEIVED, (lastDataReceived == null) ? m_lastDataReceived : lastDataReceived);
        parameters.put(DATA_ITEM_AGENT, WEB_AGENT);
        NetworkResponse nr = m_session.doHTTPPost(urlString, parameters);

        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(nr.getContent(), "\n");
        while (st.hasMoreElements()) {
            String line = (String) st.nextElement();
            Hashtable h = new Hashtable();

            StringTokenizer lt = new StringTokenizer(line, ",");

            h.put(ROW_ID, lt.nextToken());
            h.put(TIMESTAMP, lt.nextToken());
            h.put(FIRST_NAME, lt.nextToken());
            h.put(LAST_NAME, lt.nextToken());
            h.put(VARIABLE_NAME, lt.nextToken());

            // the value may itself contain commas; the user id is after the last one
            StringBuffer restsb = new StringBuffer();
            boolean first = true;
            while (lt.hasMoreTokens()) {
                if (!first) {
                    restsb.append(",");
                }
                restsb.append(lt.nextToken());
                first = false;
            }
            String rest = restsb.toString();
            int lastComma = rest.lastIndexOf(",");
            // an empty value leaves no comma before the user id
            h.put(VARIABLE_STRING_VALUE, lastComma < 0 ? "" : rest.substring(0, lastComma));
            h.put(USER_ID, rest.substring(lastComma + 1));

            v.addElement(h);
        }
        return v;
    }

    protected void verifyLoginStatus() throws NetworkException {
        if (m_session == null) throw new LoginNecessaryException("Not Logged In");
    }

    //////////////////////////////////////////////////////////////////////////////
    //// Constructor
    //////////////////////////////////////////////////////////////////////////////

    public NetworkFacade(NetworkSettings ns) {
        m_session = null;

        m_networkInterface = new NetworkInterface(ns);
    }
}
