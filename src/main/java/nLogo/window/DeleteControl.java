package nLogo.window;

import java.awt.event.ActionListener;

import javax.swing.JButton;

import nLogo.event.DeleteSelectedEvent;
import nLogo.event.DeleteSelectedEventRaiser;

/**
 * The Delete button of the interface: pressing it deletes the selected widgets.
 */
public class DeleteControl
    extends JButton
    implements DeleteSelectedEventRaiser
{
    public DeleteControl()
    {
        super("Delete");
        addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                new DeleteSelectedEvent(DeleteControl.this).raise();
            }
        });
    }
}
