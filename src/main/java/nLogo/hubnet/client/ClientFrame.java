package nLogo.hubnet.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The HubNet client's window; closing it leaves the session and quits.
 */
public class ClientFrame
    extends Frame
{
    private final ClientPanel clientPanel;

    ClientFrame(ClientPanel clientPanel)
    {
        super("HubNet Client");
        this.clientPanel = clientPanel;
        setLayout(new BorderLayout());
        add(clientPanel, BorderLayout.CENTER);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                quitActivity();
            }
        });
        pack();
    }

    /**
     * Leaves the session; the window goes once the server has answered (destroy).
     */
    void quitActivity()
    {
        clientPanel.destroy();
    }

    /**
     * Closes the window and ends the program.
     */
    void destroy()
    {
        dispose();
        System.exit(0);
    }
}
