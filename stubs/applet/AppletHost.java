/*
 * Stand-in for an applet host (a web browser), which cannot be had here. It does the host's part
 * for the lite applet and no more: a code base and the page's parameters (AppletStub), a context
 * that shows nothing (AppletContext), the applet in a Frame, init and start.
 *
 * Start:  java -cp target/classes stubs/applet/AppletHost.java FOLDER MODEL [name=value ...]
 * FOLDER is the code base; MODEL, a file in it, becomes the applet's "model" parameter.
 */

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import nLogo.window.AppletLite;

public class AppletHost
    implements AppletStub, AppletContext
{
    private final URL codeBase;
    private final Hashtable parameters = new Hashtable();

    AppletHost(URL codeBase)
    {
        this.codeBase = codeBase;
    }

    public static void main(String[] args)
        throws Exception
    {
        AppletHost host = new AppletHost(new File(args[0]).toURI().toURL());
        host.parameters.put("model", args[1]);
        for (int i = 2; i < args.length; i++) {
            host.parameters.put(args[i].substring(0, args[i].indexOf('=')),
                                args[i].substring(args[i].indexOf('=') + 1));
        }
        Frame frame = new Frame(args[1]);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        AppletLite applet = new AppletLite();
        applet.setStub(host);
        frame.add(applet);
        frame.setSize(640, 520);
        frame.setVisible(true);
        applet.init();
        applet.start();
        frame.validate();
    }

    /* AppletStub *****************************************************************************/

    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return codeBase;
    }

    public URL getCodeBase()
    {
        return codeBase;
    }

    public String getParameter(String name)
    {
        return (String) parameters.get(name);
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
    }

    /* AppletContext: a page with this applet alone, which shows nothing else *****************/

    public AudioClip getAudioClip(URL url)
    {
        return null;
    }

    public Image getImage(URL url)
    {
        return null;
    }

    public Applet getApplet(String name)
    {
        return null;
    }

    public Enumeration getApplets()
    {
        return new Vector().elements();
    }

    public void showDocument(URL url)
    {
    }

    public void showDocument(URL url, String target)
    {
    }

    public void showStatus(String status)
    {
    }

    public void setStream(String key, InputStream stream)
    {
    }

    public InputStream getStream(String key)
    {
        return null;
    }

    public Iterator getStreamKeys()
    {
        return new Vector().iterator();
    }
}
