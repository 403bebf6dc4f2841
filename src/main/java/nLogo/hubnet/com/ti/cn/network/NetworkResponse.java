/*
 * Holds one reply: a header table and the body text as read by NetworkInterface.
 */
package nLogo.hubnet.com.ti.cn.network;

import java.util.Hashtable;

class NetworkResponse {
    ///////////////////////
    //// Fields
    protected Hashtable m_headers;
    protected String m_content;

    ///////////////////////
    //// Operations
    public String getHeader(String key) {
        // Returns null for a header that was not stored; NetworkInterface stores only Set-Cookie.
        return (String) m_headers.get(key);
    }

    public String getContent() {
        return m_content;
    }

    ///////////////////////
    //// Constructors
    public NetworkResponse(Hashtable headers, String content) {
        m_headers = headers;
        m_content = content;
    }
}
