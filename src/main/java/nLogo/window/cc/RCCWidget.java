package nLogo.window.cc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import nLogo.agent.Observer;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.compiler.CompilerError;
import nLogo.nvm.Evaluator;
import nLogo.window.Engine;
import nLogo.window.OutputWidget;

/**
 * The command center: output above, as the output widget shows it, and below a line where
 * commands are typed and run, on Enter, as the observer, every turtle or every patch. A command
 * that does not compile is shown with its error, and the text at fault is selected.
 */
public class RCCWidget
    extends OutputWidget
{
    private static final Class[] AGENT_CLASSES = {Observer.class, Turtle.class, Patch.class};

    private final JComboBox agentChooser = new JComboBox(new String[]{"O>", "T>", "P>"});
    private final JTextField commandLine = new JTextField();

    public RCCWidget()
    {
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(agentChooser, BorderLayout.WEST);
        bottom.add(commandLine, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
        commandLine.setFont(new Font("Monospaced", Font.PLAIN, 12));
        commandLine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                run();
            }
        });
    }

    public String classDisplayName()
    {
        return "Command Center";
    }

    public Dimension getPreferredSize(Font font)
    {
        return new Dimension(400, 150);
    }

    public void requestFocus()
    {
        commandLine.requestFocus();
    }

    private void run()
    {
        String commands = commandLine.getText();
        if (commands.trim().equals("")) {
            return;
        }
        textArea.append(agentChooser.getSelectedItem() + " " + commands + "\n");
        Engine nle = (Engine) SwingUtilities.getAncestorOfClass(Engine.class, this);
        CompilerError error = new Evaluator(nle).evaluateCommands(commands,
                AGENT_CLASSES[agentChooser.getSelectedIndex()], false);
        if (error == null) {
            commandLine.setText("");
        } else {
            textArea.append("ERROR: " + error.getDescription() + "\n");
            int end = Math.min(error.getPosition() + error.getLength(), commands.length());
            commandLine.select(Math.min(error.getPosition(), end), end);
        }
        textArea.setCaretPosition(textArea.getDocument().getLength());
    }
}
