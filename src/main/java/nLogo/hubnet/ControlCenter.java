/*
 * Shows a HubNet session in a frame holding a list of client ids, a read-only activity log, and a
 * text field whose contents go to the manager's sendText. HubNetManager calls addClient,
 * removeClient, clearClients and log to keep the list and log current as clients log in, leave or
 * act. Closing the window only hides it, so the same frame and its contents can be shown again.
 */
package nLogo.hubnet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import nLogo.awt.InterfaceUtils;

/**
 * The HubNet control center: the clients logged in, what they do, and a line of text to send to
 * them all.
 */
class ControlCenter
    extends Frame
{
    private final List clients = new List(10);
    private final TextArea activity = new TextArea("", 12, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
    private final TextField message = new TextField(40);

    ControlCenter(final HubNetManager manager)
    {
        super("HubNet Control Center");
        activity.setEditable(false);
        // The field and the button share this listener, so both Enter and a click send the text
        // and then empty the field.
        ActionListener send = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                manager.sendText(message.getText());
                message.setText("");
            }
        };
        message.addActionListener(send);
        Button sendButton = new Button("Send");
        sendButton.addActionListener(send);
        Panel messagePanel = new Panel(new BorderLayout());
        messagePanel.add(new Label("Message to all clients:"), BorderLayout.WEST);
        messagePanel.add(message, BorderLayout.CENTER);
        messagePanel.add(sendButton, BorderLayout.EAST);
        Panel clientsPanel = new Panel(new BorderLayout());
        clientsPanel.add(new Label("Clients"), BorderLayout.NORTH);
        clientsPanel.add(clients, BorderLayout.CENTER);
        add(clientsPanel, BorderLayout.WEST);
        add(activity, BorderLayout.CENTER);
        add(messagePanel, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                // Hides the frame instead of disposing of it, so the list and log survive until
                // the next showing.
                setVisible(false);
            }
        });
        pack();
        InterfaceUtils.center(this, null);
    }

    void addClient(String id)
    {
        clients.add(id);
        log(id + " entered.");
    }

    /**
     * Logs the departure whether or not the id was in the list.
     */
    void removeClient(String id)
    {
        String[] items = clients.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(id)) {
                clients.remove(i);
            }
        }
        log(id + " left.");
    }

    /**
     * Empties the list without writing anything to the log.
     */
    void clearClients()
    {
        clients.removeAll();
    }

    void log(String line)
    {
        // Each call adds exactly one line, because the newline is appended here.
        activity.append(line + "\n");
    }
}
