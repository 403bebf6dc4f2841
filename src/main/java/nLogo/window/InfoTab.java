/*
 * Shows the model's description in a scrollable text area that wraps at word boundaries; a load
 * clears it, and LoadInfoEvent then fills it with the new text.
 */
package nLogo.window;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.LoadInfoEvent;
import nLogo.event.LoadInfoEventHandler;

/**
 * The Info tab: the model's description.
 */
public class InfoTab
    extends JPanel
    implements LoadBeginEventHandler, LoadInfoEventHandler
{
    private final JTextArea text = new JTextArea();

    public InfoTab()
    {
        super(new BorderLayout());
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        add(new JScrollPane(text), BorderLayout.CENTER);
    }

    public String info()
    {
        return text.getText();
    }

    public void handleLoadBeginEvent(LoadBeginEvent e)
    {
        // Cleared at load start so no text of the previous model remains if no info arrives.
        text.setText("");
    }

    public void handleLoadInfoEvent(LoadInfoEvent e)
    {
        text.setText(e.info());
        // Moving the caret to the start scrolls the view to the top of the new text.
        text.setCaretPosition(0);
    }
}
