package nLogo.window;

import java.awt.event.ActionListener;

import javax.swing.JButton;

import nLogo.event.ActionEvent;
import nLogo.event.ActionEventRaiser;

/**
 * The Edit button of the interface: pressing it asks for the selected widget to be edited.
 */
public class EditControl
    extends JButton
    implements ActionEventRaiser
{
    public EditControl()
    {
        super("Edit...");
        addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                new ActionEvent(EditControl.this).raise();
            }
        });
    }
}
