/*
 * Holds the model's code in a text area and shows how its compilation turned out. The Check button
 * does not compile anything itself: it raises a CompileAllEvent. The result comes back as a
 * CompilerEvent, and only the one raised for this tab is used. Loading a model first clears the
 * text and the error with LoadBeginEvent, then fills in the code with LoadSourceEvent. Both
 * compile errors and runtime errors owned by this tab go through select, which highlights the
 * range they point to.
 */
package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import nLogo.awt.WidgetPanel;
import nLogo.compiler.CompilerError;
import nLogo.event.CompileAllEvent;
import nLogo.event.CompileAllEventRaiser;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventHandler;
import nLogo.event.CompilerEventRaiser;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.LoadSourceEvent;
import nLogo.event.LoadSourceEventHandler;
import nLogo.event.RuntimeErrorEvent;
import nLogo.event.RuntimeErrorEventHandler;

/**
 * The Procedures tab: the model's code, a Check button that compiles it, and the first error
 * found, whose text is selected in the code.
 */
public class ProceduresTab
    extends WidgetPanel
    implements ProceduresWindowInterface, CompileAllEventRaiser, LoadBeginEventHandler,
               LoadSourceEventHandler, CompilerEventHandler, RuntimeErrorEventHandler
{
    private final JTextArea text = new JTextArea();
    /**
     * A single space rather than an empty string keeps the label's height, so the top row doesn't
     * change size when an error appears.
     */
    private final JLabel errorLabel = new JLabel(" ");

    public ProceduresTab()
    {
        setLayout(new BorderLayout());
        // A monospaced font with a tab size of 2 keeps the columns of the code aligned.
        text.setFont(new Font("Monospaced", Font.PLAIN, 13));
        text.setTabSize(2);
        JButton check = new JButton("Check");
        check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // The compilation result comes back through handleCompilerEvent.
                new CompileAllEvent(ProceduresTab.this).raise();
            }
        });
        errorLabel.setForeground(Color.red);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(check);
        top.add(errorLabel);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
    }

    public String classDisplayName()
    {
        return "Procedures";
    }

    public String source()
    {
        return text.getText();
    }

    public void handleLoadBeginEvent(LoadBeginEvent e)
    {
        // A new load starts with empty code and no error left from the previous model.
        text.setText("");
        errorLabel.setText(" ");
    }

    public void handleLoadSourceEvent(LoadSourceEvent e)
    {
        text.setText(e.source());
        // Moves the caret to the start, so the view shows the top of the newly loaded code.
        text.setCaretPosition(0);
    }

    /**
     * Shows the outcome of compiling the code of this tab.
     */
    public void handleCompilerEvent(CompilerEvent e)
    {
        CompilerEventRaiser raiser = (CompilerEventRaiser) e.getSource();
        // Results for other widgets' code are ignored.
        if (raiser.widget() != this) {
            return;
        }
        if (raiser.getErrorCount() == 0) {
            errorLabel.setText(" ");
        } else {
            // Only the first error is shown and selected, even when the compiler reports more.
            CompilerError error = raiser.getError(0);
            errorLabel.setText(error.getDescription());
            select(error.getPosition(), error.getLength());
        }
    }

    /**
     * Selects the instruction of this tab's code at which running code failed.
     */
    public void handleRuntimeErrorEvent(RuntimeErrorEvent e)
    {
        // A negative position means the failing instruction has no place in the text, so nothing
        // is selected.
        if (e.sourceOwner() == this && e.pos() >= 0) {
            select(e.pos(), e.length());
        }
    }

    private void select(int position, int length)
    {
        // Keeps the range inside the text. Position 10 with length 5 in a 12-character document
        // selects 10 to 12, and position 20 gives an empty selection at 12.
        int end = Math.min(position + length, text.getDocument().getLength());
        // Focus is requested so that the selection is visible.
        text.requestFocus();
        text.select(Math.min(position, end), end);
    }
}
