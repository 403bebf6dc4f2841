package nLogo.hubnet.client;

import java.applet.Applet;
import java.awt.Frame;

import nLogo.awt.InterfaceUtils;

/**
 * Starts the HubNet client: "java nLogo.hubnet.client.ClientApplet" asks for the server, then
 * opens the client's window. With "-robo <milliseconds>" the client works its widgets by itself,
 * one every so many milliseconds.
 */
public class ClientApplet
    extends Applet
{
    ClientFrame frame;

    public static void main(String[] args)
    {
        new ClientApplet().runAsApplication(args);
    }

    void runAsApplication(String[] args)
    {
        ServerDialog dialog = new ServerDialog(new Frame(), true);
        String host = dialog.hostIP();
        if (host == null) {
            System.exit(0);
        }
        ClientPanel panel = args.length >= 2 && args[0].equals("-robo")
                ? new ClientPanel(host.trim(), Long.parseLong(args[1]))
                : new ClientPanel(host.trim());
        frame = new ClientFrame(panel);
        InterfaceUtils.center(frame, null);
        frame.setVisible(true);
        panel.requestFocus();
    }
}
