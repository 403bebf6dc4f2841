/*
 * Builds a modal dialog with a label and an editor for each property of the target, in propertySet
 * order. Each editor is filled by calling, through reflection, the no-argument method the
 * description names. The editors vector runs parallel to properties by index. ok reads every
 * editor before setting anything, then calls each matching one-argument setter in order, then
 * editFinished. cancelled stays true on every other way out.
 */
package nLogo.window.properties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import nLogo.agent.Observer;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.util.Exceptions;
import nLogo.window.graphing.PensEditor;

/**
 * The properties dialog: an editor for each property of an Editable, read through the accessor
 * its description names. OK sets every property through its setter and calls editFinished; a
 * value that does not parse is refused with a message and the dialog stays open. Cancel, or
 * closing the dialog, sets nothing.
 */
public class PropertiesDialog
    extends JDialog
{
    private final Editable target;
    /**
     * Indexed in step with editors; ok pairs the two by position.
     */
    private final Vector properties;
    private final Vector editors = new Vector();
    /**
     * It starts true, so Cancel, closing the window and a refused value all report cancelled; only
     * a finished ok clears it.
     */
    private boolean cancelled = true;

    public PropertiesDialog(Frame owner, Editable target)
    {
        // The dialog is modal, so setVisible blocks the caller until the dialog is disposed.
        super(owner, target.classDisplayName(), true);
        this.target = target;
        properties = target.propertySet();
        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new java.awt.Insets(3, 5, 3, 5);
        c.anchor = GridBagConstraints.WEST;
        PropertyEditor focused = null;
        for (int i = 0; i < properties.size(); i++) {
            PropertyDescription property = (PropertyDescription) properties.elementAt(i);
            PropertyEditor editor = editorFor(property);
            // get gives null when the getter cannot be called; a text editor shows that as empty
            // and a check box as unchecked.
            editor.set(get(property.accessorName));
            editors.addElement(editor);
            // Row i holds the label in column 0 and the editor in column 1, and only the editor
            // stretches across.
            c.gridy = i;
            c.gridx = 0;
            c.fill = GridBagConstraints.NONE;
            fields.add(new JLabel(property.displayName), c);
            c.gridx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            fields.add(editor, c);
            // If several properties ask for focus, the last one wins.
            if (property.focus) {
                focused = editor;
            }
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button("OK", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                ok();
            }
        }));
        buttons.add(button("Cancel", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        }));
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window disposes without running ok, so it acts like Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
        if (focused != null) {
            final PropertyEditor editor = focused;
            // Focus is requested only once the window has opened, since a component that is not
            // yet showing cannot take it.
            addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent e)
                {
                    editor.requestFocus();
                }
            });
        }
    }

    private static JButton button(String label, ActionListener listener)
    {
        JButton button = new JButton(label);
        button.addActionListener(listener);
        return button;
    }

    /** True unless OK set the properties. */
    public boolean cancelled()
    {
        return cancelled;
    }

    /**
     * Takes every value first, so that one that does not parse sets nothing; then sets them in
     * order and ends the edit.
     */
    void ok()
    {
        Object[] values = new Object[editors.size()];
        for (int i = 0; i < values.length; i++) {
            try {
                values[i] = ((PropertyEditor) editors.elementAt(i)).get();
            } catch (IllegalArgumentException ex) {
                // The message is prefixed with the property's label: a label of Width and text abc
                // give Width: "abc" is not a number.
                JOptionPane.showMessageDialog(this,
                        ((PropertyDescription) properties.elementAt(i)).displayName + ": "
                        + ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
                // Returning here sets nothing and keeps the dialog open with cancelled still true.
                return;
            }
        }
        for (int i = 0; i < values.length; i++) {
            set(((PropertyDescription) properties.elementAt(i)).accessorName, values[i]);
        }
        target.editFinished();
        cancelled = false;
        dispose();
    }

    /* the accessor pairs *******************************************************************/

    private Object get(String accessorName)
    {
        try {
            // getMethod finds only public methods, so a getter must be public and take no
            // arguments.
            return target.getClass().getMethod(accessorName, new Class[0])
                    .invoke(target, new Object[0]);
        } catch (Exception ex) {
            Exceptions.handle(ex);
            return null;
        }
    }

    /**
     * Calls the one-argument method of that name that takes the value (a primitive parameter
     * takes its wrapper).
     */
    private void set(String accessorName, Object value)
    {
        // getMethods includes public inherited methods. When several overloads could take the
        // value, the one chosen depends on the order getMethods returns them.
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            // isInstance is always false for a primitive class, hence wrapper. A setter width(int)
            // given Integer 5 matches through Integer.class, and invoke unwraps the value.
            if (methods[i].getName().equals(accessorName) && types.length == 1
                    && wrapper(types[0]).isInstance(value)) {
                try {
                    methods[i].invoke(target, new Object[]{value});
                } catch (Exception ex) {
                    Exceptions.handle(ex);
                }
                // Only the first match is called; if no method matches, the value is dropped
                // without a message.
                return;
            }
        }
    }

    private static Class wrapper(Class type)
    {
        // Only int, double and boolean are mapped to their wrappers; any other type is returned as
        // it is.
        return type == Integer.TYPE ? Integer.class
               : type == Double.TYPE ? Double.class
               : type == Boolean.TYPE ? Boolean.class
               : type;
    }

    /* the editors **************************************************************************/

    static PropertyEditor editorFor(PropertyDescription property)
    {
        String type = property.type;
        // Type strings are compared exactly, and any type not listed here falls through to a
        // one-line text field.
        if (type.equals("Boolean")) {
            return new BooleanEditor();
        }
        if (type.equals("Agent")) {
            return new AgentEditor();
        }
        if (type.equals("Pens")) {
            return new PensEditor();
        }
        if (type.equals("Text")) {
            // A width of 0 or less means the type's own size: 30 columns for Text, 20 for String
            // and 8 for anything else.
            return new TextEditor(new JTextArea(5, property.width > 0 ? property.width : 30),
                                  type);
        }
        return new TextEditor(new JTextField(property.width > 0 ? property.width
                                             : type.equals("String") ? 20 : 8), type);
    }

    /**
     * Text, one line or several, for "String" and "Text", or a number for "Integer" and
     * "Double".
     */
    private static class TextEditor
        extends PropertyEditor
    {
        private final JTextComponent field;
        private final String type;

        TextEditor(JTextComponent field, String type)
        {
            this.field = field;
            this.type = type;
            setLayout(new BorderLayout());
            // A text area is wrapped in a scroll pane. The cast gives both branches of the
            // conditional a common type.
            add(field instanceof JTextArea ? new JScrollPane(field) : (java.awt.Component) field);
        }

        public void requestFocus()
        {
            field.requestFocus();
        }

        public void set(Object value)
        {
            // Numbers come back as their toString text, so an Integer 5 shows as 5.
            field.setText(value == null ? "" : value.toString());
        }

        public Object get()
        {
            String text = field.getText();
            // Only Integer and Double are parsed, after trimming, so " 12 " gives 12. Every other
            // type returns the raw text untrimmed.
            try {
                if (type.equals("Integer")) {
                    return Integer.valueOf(text.trim());
                }
                if (type.equals("Double")) {
                    return Double.valueOf(text.trim());
                }
            } catch (NumberFormatException ex) {
                // The message quotes the text as typed, spaces included.
                throw new IllegalArgumentException("\"" + text + "\" is not a number.");
            }
            return text;
        }
    }

    private static class BooleanEditor
        extends PropertyEditor
    {
        private final JCheckBox box = new JCheckBox();

        BooleanEditor()
        {
            setLayout(new BorderLayout());
            add(box);
        }

        public void set(Object value)
        {
            // Using equals on Boolean.TRUE treats null as unchecked instead of failing.
            box.setSelected(Boolean.TRUE.equals(value));
        }

        public Object get()
        {
            return Boolean.valueOf(box.isSelected());
        }
    }

    /** The agents that run a widget's code: observer, turtles or patches. */
    private static class AgentEditor
        extends PropertyEditor
    {
        /**
         * Runs parallel to the combo box labels; the value edited is a Class, matched by identity.
         */
        private static final Class[] CLASSES = {Observer.class, Turtle.class, Patch.class};
        private final JComboBox choice = new JComboBox(new String[]{"observer", "turtles", "patches"});

        AgentEditor()
        {
            setLayout(new BorderLayout());
            add(choice);
        }

        public void set(Object value)
        {
            for (int i = 0; i < CLASSES.length; i++) {
                // A value that matches none of the classes leaves the current choice, which starts
                // at observer.
                if (CLASSES[i] == value) {
                    choice.setSelectedIndex(i);
                }
            }
        }

        public Object get()
        {
            return CLASSES[choice.getSelectedIndex()];
        }
    }
}
