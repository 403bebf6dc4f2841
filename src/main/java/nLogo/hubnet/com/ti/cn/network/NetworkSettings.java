/*
 * Holds the server address and optional proxy used to build request URLs. setServer precomputes
 * the name-and-port string that NetworkInterface puts before each request path. setProxy writes
 * the proxy into JVM-wide system properties, so it affects every connection in the process, not
 * just this object.
 */
package nLogo.hubnet.com.ti.cn.network;

import java.util.Properties;

/*
 * NetworkFacade Settings
 */

public class NetworkSettings {
    /**
     * The name carries its scheme, because it is put directly in front of the request path to form
     * the URL.
     */
    private String DEFAULT_SERVER_NAME = "http://www.classnet.example";

    private int DEFAULT_SERVER_PORT = 80;  // default http port
    private String m_serverName;
    private int m_serverPort;
    private String m_serverNamePort;
    private String m_proxyName;
    private int m_proxyPort;

    public String getServerName() {
        return m_serverName;
    }

    public int getServerPort() {
        return m_serverPort;
    }

    public String getProxyName() {
        return m_proxyName;
    }

    public int getProxyPort() {
        return m_proxyPort;
    }

    protected String getServerNamePort() {
        return m_serverNamePort;
    }

    public void setServer(String serverName, int serverPort) {
        m_serverName = serverName;
        m_serverPort = serverPort;
        // The name and port are joined with a colon, e.g. a name with scheme and port 80 becomes
        // name + ":80".
        m_serverNamePort = serverName + ":" + serverPort;
    }

    public void setProxy(String proxyName, int proxyPort) {
        m_proxyName = proxyName;
        m_proxyPort = proxyPort;
        // A null proxy name changes no system properties, so a proxy set earlier stays in effect.
        if (m_proxyName != null) {  // if we are using a proxy
            Properties sys = System.getProperties();
            sys.put("proxySet", "true");
            sys.put("proxyHost", m_proxyName);
            sys.put("proxyPort", Integer.toString(m_proxyPort));
            System.setProperties(sys);
        }
    }

    /**
     * The no-argument constructor uses the default server on port 80 and sets no proxy.
     */
    public NetworkSettings() {
        setServer(DEFAULT_SERVER_NAME, DEFAULT_SERVER_PORT);
    }

    public NetworkSettings(String serverName, int serverPort) {
        setServer(serverName, serverPort);
    }

    public NetworkSettings(String serverName, int serverPort, String proxyName, int proxyPort) {
        setServer(serverName, serverPort);
        setProxy(proxyName, proxyPort);
    }
}
