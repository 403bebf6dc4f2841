package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.OutputClearEvent;
import nLogo.event.OutputClearEventHandler;
import nLogo.event.OutputEvent;
import nLogo.event.OutputEventHandler;

/**
 * Where output goes in kiosk mode, in place of the command center: it shows what is printed and
 * empties on clear-output.
 */
public class OutputWidget
    extends WidgetContainer
    implements OutputEventHandler, OutputClearEventHandler, Saveable
{
    protected final JTextArea textArea = new JTextArea();

    public OutputWidget()
    {
        setLayout(new BorderLayout());
        textArea.setEditable(false);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    public String classDisplayName()
    {
        return "Output";
    }

    public Dimension getPreferredSize(Font font)
    {
        return new Dimension(300, 100);
    }

    /**
     * Output comes from the thread that runs the code; it is shown on the event thread, in the
     * order it came.
     */
    public void handleOutputEvent(final OutputEvent e)
    {
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                textArea.append(e.outputObject().toString());
                textArea.setCaretPosition(textArea.getDocument().getLength());
            }
        });
    }

    public void handleOutputClearEvent(OutputClearEvent e)
    {
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                textArea.setText("");
            }
        });
    }

    /**
     * The record is that of the command center, whose place this takes: the type and bounds.
     */
    public Object load(Vector v)
    {
        int x1 = (int) Double.parseDouble((String) v.elementAt(1));
        int y1 = (int) Double.parseDouble((String) v.elementAt(2));
        setSize((int) Double.parseDouble((String) v.elementAt(3)) - x1,
                (int) Double.parseDouble((String) v.elementAt(4)) - y1);
        return this;
    }

    public String save()
    {
        return "CC-WINDOW\n" + InterfaceWidgetContainer.boundsString(this);
    }
}
