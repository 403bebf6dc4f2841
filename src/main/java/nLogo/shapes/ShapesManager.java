package nLogo.shapes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import nLogo.event.AddShapeEvent;
import nLogo.event.AddShapeEventRaiser;
import nLogo.event.EventLinkComponent;
import nLogo.event.RemoveShapeEvent;
import nLogo.event.RemoveShapeEventRaiser;
import nLogo.window.Engine;
import nLogo.window.GraphicsPainter;
import nLogo.window.TurtleDrawer;

/**
 * The shapes editor, made by name by Engine.handleCreateShapeEvent: a window on the model's
 * ShapeList. It lists the shapes by name and shows the selected one drawn as the view draws
 * turtles, beside its lines in the form ShapeModel reads. Apply puts the edited lines in the list,
 * New copies the selected shape under the name typed, Delete removes the selected shape; each
 * change raises AddShapeEvent or RemoveShapeEvent, linked to the engine, and the view redraws.
 */
public class ShapesManager
    extends JFrame
    implements ShapesManagerInterface, EventLinkComponent, AddShapeEventRaiser,
               RemoveShapeEventRaiser, ListSelectionListener, ActionListener
{
    private static final int PREVIEW_SIZE = 150;

    private final Engine nle;
    private final DefaultListModel shapes = new DefaultListModel();
    private final JList list = new JList(shapes);
    private final JTextArea lines = new JTextArea(12, 28);
    private final JTextField newName = new JTextField(10);
    private final JLabel message = new JLabel(" ");
    private final TurtleDrawer turtleDrawer;

    public ShapesManager(Engine nle)
    {
        super("Shapes Editor");
        this.nle = nle;
        turtleDrawer = new TurtleDrawer(nle.shapeList);
        list.addListSelectionListener(this);
        JPanel preview = new JPanel() {
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                ShapeModel shape = (ShapeModel) list.getSelectedValue();
                if (shape != null) {
                    turtleDrawer.resetCache(PREVIEW_SIZE);
                    turtleDrawer.draw((Graphics2D) g, shape.name(), GraphicsPainter.colorOf(new Double(55)),
                            0, getWidth() / 2.0, getHeight() / 2.0, true);
                }
            }
        };
        preview.setBackground(Color.black);
        preview.setPreferredSize(new Dimension(PREVIEW_SIZE, PREVIEW_SIZE));
        JPanel buttons = new JPanel();
        buttons.add(button("Apply"));
        buttons.add(button("Delete"));
        buttons.add(button("New"));
        buttons.add(newName);
        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons, BorderLayout.NORTH);
        south.add(message, BorderLayout.SOUTH);
        getContentPane().add(new JScrollPane(list), BorderLayout.WEST);
        getContentPane().add(preview, BorderLayout.CENTER);
        getContentPane().add(new JScrollPane(lines), BorderLayout.EAST);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
    }

    private JButton button(String label)
    {
        JButton button = new JButton(label);
        button.addActionListener(this);
        return button;
    }

    public Component getLinkParent()
    {
        return nle;
    }

    public void init()
    {
        update();
        setVisible(true);
        toFront();
    }

    /**
     * Lists the shapes again, keeping the selected name when it is still there.
     */
    public void update()
    {
        Object selected = list.getSelectedValue();
        shapes.removeAllElements();
        for (Enumeration e = nle.shapeList.shapes(); e.hasMoreElements();) {
            shapes.addElement(e.nextElement());
        }
        selectShapeName(selected != null ? selected.toString() : "default");
    }

    /**
     * Selects the shape of that name (case ignored), or else the first.
     */
    public void selectShapeName(String name)
    {
        int index = 0;
        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.elementAt(i).toString().equalsIgnoreCase(name)) {
                index = i;
            }
        }
        list.setSelectedIndex(index);
    }

    /**
     * Shows the selected shape and its lines.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        ShapeModel shape = (ShapeModel) list.getSelectedValue();
        StringBuffer text = new StringBuffer();
        Vector shapeLines = shape == null ? new Vector() : shape.toLines();
        for (int i = 0; i < shapeLines.size(); i++) {
            text.append(shapeLines.elementAt(i)).append('\n');
        }
        lines.setText(text.toString());
        repaint();
    }

    /**
     * Lines that do not read as a shape, and a name that is empty or another shape's, are refused
     * with a message.
     */
    public void actionPerformed(ActionEvent e)
    {
        ShapeModel selected = (ShapeModel) list.getSelectedValue();
        message.setText(" ");
        try {
            if (e.getActionCommand().equals("Apply")) {
                add(new ShapeModel(new Vector(Arrays.asList(lines.getText().split("\n")))), selected);
            } else if (selected != null && e.getActionCommand().equals("New")) {
                Vector newLines = selected.toLines();
                newLines.setElementAt(newName.getText(), 0);
                add(new ShapeModel(newLines), null);
            } else if (selected != null && e.getActionCommand().equals("Delete")) {
                nle.shapeList.removeShape(selected.name());
                update();
                new RemoveShapeEvent(this).raise();
            }
        } catch (IllegalArgumentException ex) {
            message.setText(ex.getMessage());
        }
    }

    /**
     * Puts the shape in the list, in place of the one it replaces (null for none).
     */
    private void add(ShapeModel shape, ShapeModel replaced)
    {
        ShapeModel same = nle.shapeList.getShape(shape.name());
        if (shape.name().equals("")
                || (same != null && same != replaced && same.name().equalsIgnoreCase(shape.name()))) {
            throw new IllegalArgumentException("The name \"" + shape.name() + "\" is empty or already used");
        }
        if (replaced != null) {
            nle.shapeList.removeShape(replaced.name());
        }
        nle.shapeList.addNewShape(shape);
        update();
        selectShapeName(shape.name());
        new AddShapeEvent(this).raise();
    }
}
