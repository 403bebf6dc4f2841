package nLogo.hubnet.com.ti.cn.network;

/**
 * The functionality provided here is somewhat limited. There really
 * is nothing more here than getUser() and setUser()...
 */
public class User
{
  /////////////////////////
  //// Fields
  protected String m_user;

  /////////////////////////
  //// Properties
  public void setUser() throws NetworkException
  {
    throw new NetworkException("Not yet implemented");
  }

  public String getUser() throws NetworkException
  {
    throw new NetworkException("Not yet implemented");
  }

  public void setTeacherUser()
  {
    m_user = "Teacher";
  }
}
