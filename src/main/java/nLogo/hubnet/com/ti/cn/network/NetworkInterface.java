/*
 * Sends form-encoded HTTP POST requests to the server named in NetworkSettings and returns the
 * reply as a NetworkResponse. Session calls doHTTPPost with its cookie table and the request
 * parameters. The reply keeps only the Set-Cookie header and the body text. A SocketException
 * becomes a NoNetworkDataException, which NetworkFacade's getters turn into a null result.
 */
package nLogo.hubnet.com.ti.cn.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import nLogo.awt.InterfaceUtils;

import sun.net.www.protocol.http.HttpURLConnection;

class NetworkInterface {
    /////////////////////////
    //// Fields
    private NetworkSettings m_networkSettings;

    /////////////////////////
    //// NetworkFacade Settings
    protected NetworkSettings getNetworkSettings() {
        return m_networkSettings;
    }

    public NetworkResponse doHTTPPost(String urlStr, Hashtable cookies, Hashtable parameters)
            throws NetworkException, IOException {
        try {
            // The URL is the settings' name-and-port string followed by the request path, such as
            // /Authenticate; a malformed result raises MalformedURLException, which Session
            // reports.
            URL url = new URL(m_networkSettings.getServerNamePort() + urlStr);
            URLConnection connection = null;

            // On classic Mac OS (not Mac OS X), outside application mode,
            // Sun's HTTP connection is created directly.
            if (System.getProperty("os.name").startsWith("Mac") &&
                    !System.getProperty("os.name").startsWith("Mac OS X") &&
                    !InterfaceUtils.isApp()) {
                // Temporarily using Sun internals
                connection = new HttpURLConnection
                        (url, url.getHost(), url.getPort());
            } else {
                connection = url.openConnection();
            }

            // Output must be enabled before getOutputStream() is called, or the request body
            // cannot be written.
            connection.setDoOutput(true);

            // add cookies
            for (Enumeration e = cookies.keys(); e.hasMoreElements();) {
                String cookie = (String) e.nextElement();
                connection.setRequestProperty("Cookie", cookie + "=" + cookies.get(cookie));
            }

            PrintWriter out = new PrintWriter(connection.getOutputStream());
            // The body starts with a fixed pair, and each parameter is followed by "&"; for
            // example, LoginName "a b" gives "original_request=/dummy&LoginName=a+b&" plus a
            // newline. Hashtable order decides the parameter order.
            out.print("original_request=/dummy&");
            for (Enumeration e = parameters.keys(); e.hasMoreElements();) {
                String param = (String) e.nextElement();
                out.print(URLEncoder.encode(param) + "="
                        + URLEncoder.encode(String.valueOf(parameters.get(param))) + "&");
            }
            out.print("\n");
            // Closing the writer completes the request body; only after that are the response
            // header and content read.
            out.close();

            // Only the Set-Cookie response header is kept
            Hashtable h = new Hashtable();
            // Only one Set-Cookie value is read, and the key is left out when the header is
            // absent, so getHeader then returns null, which Session treats as "no new ticket".
            String setCookie = connection.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                h.put("Set-Cookie", setCookie);
            }
            return new NetworkResponse(h, readInput(connection));
        } catch (SocketException e) {
            // Only socket failures are converted here; any other IOException, including one from
            // readInput, reaches the caller unchanged.
            throw new NoNetworkDataException(e.getMessage());
        }
    }

    /**
     * Each line is stored with a trailing "\n", so a reply of two lines "a" and "b" gives
     * "a\nb\n"; reading stops early after a line equal to the 204 status text.
     */
    protected String readInput(URLConnection connection) throws NetworkException, IOException {
        InputStream is = connection.getInputStream();
        InputStreamReader converter = new InputStreamReader(is);
        BufferedReader in = new BufferedReader(converter);

        StringBuffer sb = new StringBuffer();
        String s;
        try {
            while ((s = in.readLine()) != null) {
                sb.append(s);
                sb.append("\n");
                if (s.equals("HTTP/1.1 204 No Content")) {
                    break;
                }
            }
        } finally {
            // The stream is closed in finally, so it is released even when readLine throws.
            is.close();
        }
        return sb.toString();
    }


    protected boolean setTicket(String setCookies) {
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////
    //// Constructor
    //////////////////////////////////////////////////////////////////////////////

    protected NetworkInterface(NetworkSettings ns) {
        m_networkSettings = ns;
    }
}
