package nLogo.awt;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Runs a task while a modal dialog shows its message, so the user can do nothing else meanwhile.
 * The constructor returns once the task has ended. Off the event thread, or with no frame to
 * hold the dialog, the task simply runs.
 */
public class ModalProgressTask
{
    public ModalProgressTask(Frame frame, Runnable task, String message)
    {
        this(frame, task, message, false);
    }

    /**
     * The last flag is accepted for callers that pass it; the task runs the same way.
     */
    public ModalProgressTask(Frame frame, final Runnable task, String message,
                             boolean unused)
    {
        if (frame == null || GraphicsEnvironment.isHeadless() || !EventQueue.isDispatchThread()) {
            task.run();
            return;
        }
        final JDialog dialog = new JDialog(frame, true);
        dialog.setUndecorated(true);
        JLabel label = new JLabel(message);
        label.setBorder(BorderFactory.createEmptyBorder(15, 30, 15, 30));
        dialog.getContentPane().add(label, BorderLayout.CENTER);
        dialog.pack();
        InterfaceUtils.center(dialog, frame);
        Thread thread = new Thread(message) {
            public void run()
            {
                try {
                    task.run();
                } finally {
                    EventQueue.invokeLater(new Runnable() {
                        public void run()
                        {
                            dialog.dispose();
                        }
                    });
                }
            }
        };
        thread.start();
        dialog.setVisible(true);
    }
}
