/*
 * Edits a plot's pens as rows of a table model whose columns are name, color, mode, interval and
 * pen down. set fills the rows from a Vector of GraphPen. get builds a new GraphPen from each row,
 * so the pens passed to set are never changed. Color cells cannot be edited in place; a click on
 * one opens a color chooser instead. Mode is kept as a string from MODES, and its position in that
 * array is the pen mode number.
 */
package nLogo.window.graphing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import nLogo.window.properties.PropertyEditor;

/**
 * The properties dialog's editor of a plot's pens (type "Pens"): a row a pen with its name, color
 * (a click picks another), mode, interval and whether it is down, and buttons to add and remove
 * pens. It gives new pens, so the plot's own are untouched until the dialog sets them.
 */
public class PensEditor
    extends PropertyEditor
{
    /**
     * set uses plotPenMode() as an index into this array, and get maps a name back to its
     * position, so "bar" stands for 1. The order must therefore match the mode numbers.
     */
    private static final String[] MODES = {"line", "bar", "point"};
    /**
     * These classes let JTable give the interval column a number editor and the pen-down column a
     * check box, and send Color cells to the renderer below. Their order must match the column
     * names.
     */
    private static final Class[] COLUMN_CLASSES =
        {String.class, Color.class, String.class, Double.class, Boolean.class};

    private final DefaultTableModel pens = new DefaultTableModel(
            new String[] {"Name", "Color", "Mode", "Interval", "Pen down"}, 0) {
        public Class getColumnClass(int column)
        {
            return COLUMN_CLASSES[column];
        }

        public boolean isCellEditable(int row, int column)
        {
            // Column 1 gets no editor, so a click there reaches the mouse listener that opens the
            // color chooser.
            return column != 1;
        }
    };
    private final JTable table = new JTable(pens);

    public PensEditor()
    {
        setLayout(new BorderLayout());
        table.setPreferredScrollableViewportSize(new Dimension(360, 80));
        // A combo box holds the mode cell to one of the MODES names, which get can map back to a
        // number.
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(MODES)));
        table.setDefaultRenderer(Color.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean selected, boolean focused, int row, int column)
            {
                // Passing an empty string keeps the cell free of text; the color shows only as the
                // background.
                super.getTableCellRendererComponent(table, "", selected, focused, row, column);
                setBackground((Color) value);
                return this;
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                int row = table.rowAtPoint(e.getPoint());
                // rowAtPoint gives -1 below the last row, so clicks on empty space are ignored.
                if (row >= 0 && table.columnAtPoint(e.getPoint()) == 1) {
                    Color color = JColorChooser.showDialog(PensEditor.this, "Pen Color",
                            (Color) pens.getValueAt(row, 1));
                    // The chooser returns null on cancel, and the old color is kept.
                    if (color != null) {
                        pens.setValueAt(color, row, 1);
                    }
                }
            }
        });
        JButton add = new JButton("Add Pen");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // A new row is named from the row count plus one: with 2 rows it is "pen 3". After
                // a removal this can repeat an existing name. The defaults are black, line mode,
                // interval 1 and pen down.
                pens.addRow(new Object[] {"pen " + (pens.getRowCount() + 1), Color.black, MODES[0],
                    new Double(1.0), Boolean.TRUE});
            }
        });
        JButton remove = new JButton("Remove Pen");
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // An open editor is cancelled first, so it does not write its value into a row
                // that is about to move or disappear.
                if (table.isEditing()) {
                    table.getCellEditor().cancelCellEditing();
                }
                if (table.getSelectedRow() >= 0) {
                    pens.removeRow(table.getSelectedRow());
                }
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(add);
        buttons.add(remove);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Shows these pens (a Vector of GraphPen).
     */
    public void set(Object value)
    {
        Vector v = (Vector) value;
        // Rows are emptied first, so set replaces the pens rather than adding to them.
        pens.setRowCount(0);
        for (int i = 0; i < v.size(); i++) {
            GraphPen pen = (GraphPen) v.elementAt(i);
            pens.addRow(new Object[] {pen.displayName(), pen.color(), MODES[pen.plotPenMode()],
                new Double(pen.plotInterval()), Boolean.valueOf(pen.penDown())});
        }
    }

    /**
     * New pens as the rows stand; an interval still being typed that is not a number is refused.
     */
    public Object get()
    {
        // Stopping an edit pushes typed text into the model before it is read. stopCellEditing is
        // false when the number editor cannot convert the text, so get throws instead of reading a
        // stale value.
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            throw new IllegalArgumentException("A pen's interval must be a number.");
        }
        Vector v = new Vector();
        for (int row = 0; row < pens.getRowCount(); row++) {
            GraphPen pen = new GraphPen(null);
            pen.displayName((String) pens.getValueAt(row, 0));
            pen.color((Color) pens.getValueAt(row, 1));
            // A mode name that matches nothing leaves the new pen's own mode unchanged.
            for (int mode = 0; mode < MODES.length; mode++) {
                if (MODES[mode].equals(pens.getValueAt(row, 2))) {
                    pen.plotPenMode(mode);
                }
            }
            pen.plotInterval(((Double) pens.getValueAt(row, 3)).doubleValue());
            pen.penDownWOPlotting(((Boolean) pens.getValueAt(row, 4)).booleanValue());
            v.addElement(pen);
        }
        return v;
    }
}
