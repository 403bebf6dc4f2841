package nLogo.awt;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Asks the user to choose one of several options; the answer is the index chosen, or -1 when the
 * dialog is closed.
 */
public final class OptionDialog
{
    public static int show(Component owner, String title, String message, String[] options)
    {
        return JOptionPane.showOptionDialog(owner, message, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
    }

    /**
     * The options are offered in a list (null entries left out) of the given width, with the
     * first option, taken as the cancel choice, given by closing the dialog. With asList false
     * they are buttons, as in the shorter form.
     */
    public static int show(Component owner, String title, String message, String[] options,
                           int width, boolean asList, boolean firstIsCancel)
    {
        if (!asList) {
            return show(owner, title, message, options);
        }
        Vector choices = new Vector();
        for (int i = firstIsCancel ? 1 : 0; i < options.length; i++) {
            if (options[i] != null) {
                choices.addElement(options[i]);
            }
        }
        javax.swing.JList list = new javax.swing.JList(choices);
        list.setSelectedIndex(0);
        javax.swing.JScrollPane pane = new javax.swing.JScrollPane(list);
        pane.setPreferredSize(new java.awt.Dimension(width, 150));
        int answer = JOptionPane.showConfirmDialog(owner, new Object[]{message, pane}, title,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION || list.getSelectedValue() == null) {
            return firstIsCancel ? 0 : -1;
        }
        Object chosen = list.getSelectedValue();
        for (int i = 0; i < options.length; i++) {
            if (chosen.equals(options[i])) {
                return i;
            }
        }
        return -1;
    }

    private OptionDialog()
    {
    }
}
