/*
 * Holds a ticket-based login with the server and sends requests through NetworkInterface with that
 * ticket as a cookie. The constructor logs in at once: login posts the name and password to
 * /Authenticate, and setSessionID takes the ticket from the reply's Set-Cookie header. Each later
 * doHTTPPost sends the current ticket. When a reply carries the reauthorize marker, it logs in
 * once more and retries the request once. Any new ticket a reply sets replaces the stored one. The
 * code here stores only the Ticket entry in m_cookies.
 */
package nLogo.hubnet.com.ti.cn.network;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This performs the server functions.  It does not handle object conversions.
 */
class Session
{
  //////////////////////////////////////////////////////////////////////////////
  //// CONSTANTS
  //////////////////////////////////////////////////////////////////////////////
  private static final String LOGIN_NAME = "LoginName";
  private static final String LOGIN_PASSWORD = "LoginPassword";

  /**
   * The marker is looked for anywhere in the reply body, not only at its start.
   */
  private static final String NEED_TO_REAUTHENTICATE = "<REAUTHORIZE></REAUTHORIZE>";

  //////////////////////////////////////////////////////////////////////////////
  //// URIs
  //////////////////////////////////////////////////////////////////////////////
  private final String LOGIN_URI =  "/Authenticate";

  //////////////////////////////////////////////////////////////////////////////
  //// Login Parameters
  //////////////////////////////////////////////////////////////////////////////
  private final String TICKET_NAME =  "Ticket";

  //////////////////////////////////////////////////////////////////////////////
  //// FIELDS
  //////////////////////////////////////////////////////////////////////////////

  protected String m_userName;
  protected String m_password;
  protected NetworkInterface m_networkInterface;
  /**
   * A Ticket value of "-1" means no ticket has been granted yet; setSessionID tests for exactly
   * that.
   */
  protected java.util.Hashtable m_cookies;

  //////////////////////////////////////////////////////////////////////////////
  //// METHODS
  //////////////////////////////////////////////////////////////////////////////
  protected void logoff()
  {
    m_cookies = new Hashtable();
    m_cookies.put(TICKET_NAME, "-1");
  }

  protected void login() throws NetworkException, IOException
  {
    // Re-login reuses the name and password kept from the last login(String, String) call.
    login(m_userName, m_password);
  }

  protected void login(String loginName, String password) throws NetworkException, IOException
  {
    // logoff() resets the ticket to "-1" first, so the login request carries no old ticket and a
    // reply without a Ticket cookie fails.
    logoff();
    m_userName = loginName;
    m_password = password;

    String urlString = LOGIN_URI;
    Hashtable parameters = new Properties();
    parameters.put(LOGIN_NAME, loginName);
    parameters.put(LOGIN_PASSWORD, password);
    // The credentials go out as form parameters, with the "-1" ticket as the only cookie.
    NetworkResponse nr = m_networkInterface.doHTTPPost(urlString, m_cookies, parameters);
    try
    {
      // A LoginNecessaryException from setSessionID means no ticket came back; it is rethrown with
      // the server's trimmed body as the message.
      setSessionID(nr.getHeader("Set-Cookie"));
    }
    catch (LoginNecessaryException e)
    {
      // a refused login: the server says why
      throw new LoginNecessaryException(nr.getContent().trim());
    }
  }

  public NetworkResponse doHTTPPost(String urlString, Hashtable parameters)
                                                          throws NetworkException, IOException
  {
    try
    {
      NetworkResponse nr = m_networkInterface.doHTTPPost(urlString, m_cookies, parameters);
      // Only one re-login and retry is tried: a second marker throws instead of looping.
      if (nr.getContent().indexOf(NEED_TO_REAUTHENTICATE)!=-1)
      {
        System.out.println ("---");
        System.out.println ("LOGGIN IN AGAIN...");
        login();
        nr = m_networkInterface.doHTTPPost(urlString, m_cookies, parameters);
        if (nr.getContent().indexOf(NEED_TO_REAUTHENTICATE)!=-1)
        {
          System.out.println ("LOGGIN IN AGAIN FAILURE...");
          throw new LoginNecessaryException("Cannot re-login");
        }
        System.out.println ("LOGGIN IN AGAIN SUCCESSFUL...");
      }
      // Runs on every successful reply; a reply without a Ticket cookie keeps the current ticket,
      // because one is already set.
      setSessionID(nr.getHeader("Set-Cookie"));
      return nr;
    }
    catch (MalformedURLException e)
    {
      // The URL is built from the settings plus a fixed path, so a malformed URL points to bad
      // settings rather than to the request.
      throw new NetworkException (e+"  Internal error.  Report to software provider");
    }
  }

  protected void setSessionID(String setCookies) throws NetworkException
  {
    // A null header skips parsing and goes straight to the "-1" check below.
    if (setCookies != null)
      {
      // parse the setCookies string for the Ticket
      StringTokenizer st = new StringTokenizer(setCookies, ";");
      while (st.hasMoreTokens())
      {
        String cookie = st.nextToken();
        // For "Ticket=abc; Path=/", the first segment matches, eindex is 7, and "abc" is stored;
        // the first matching segment wins.
        if (cookie.startsWith(TICKET_NAME))
        {
          int eindex = cookie.indexOf("=")+1;
          String ticketVal = cookie.substring(eindex);
          m_cookies.put(TICKET_NAME, ticketVal);
          return;
        }
      }
    }
    // no new ticket: only fail if we never had one
    if (m_cookies.get(TICKET_NAME).equals("-1"))
    {
      throw new LoginNecessaryException("Not Logged In");
    }
  }

  protected Hashtable getCookies()
  {
    return m_cookies;
  }

  //////////////////////////////////////////////////////////////////////////////
  //// Constructor
  //////////////////////////////////////////////////////////////////////////////

  /**
   * The constructor performs a login for the user
   */
  public Session(NetworkInterface networkInterface, String userName, String password) throws NetworkException, IOException
  {
    // The interface must be set before login(), because login sends through it.
    m_networkInterface = networkInterface;
    login(userName, password);
  }
}
