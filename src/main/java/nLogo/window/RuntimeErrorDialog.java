package nLogo.window;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import nLogo.command.Instruction;
import nLogo.nvm.Context;

/**
 * Tells the user that running code failed: the message, which instruction, and which agent.
 */
public final class RuntimeErrorDialog
{
    /**
     * Shown on the event thread without waiting, so the thread that ran the code goes on.
     */
    public static void show(final String title, Context context, Instruction instruction,
                            Exception ex)
    {
        final String message = message(context, instruction, ex);
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message);
            return;
        }
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /**
     * "the message\nerror while turtle 3 running SET".
     */
    static String message(Context context, Instruction instruction, Exception ex)
    {
        String message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        if (context != null && instruction != null) {
            message += "\nerror while " + context.agent + " running " + instruction.displayName();
        }
        return message;
    }

    private RuntimeErrorDialog()
    {
    }
}
