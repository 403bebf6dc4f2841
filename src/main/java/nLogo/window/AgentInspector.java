package nLogo.window;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import nLogo.agent.Agent;
import nLogo.agent.Dump;
import nLogo.agent.Model;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.agent.World;
import nLogo.command.LogoException;
import nLogo.event.EventLinkComponent;
import nLogo.event.InspectAgentEvent;
import nLogo.event.InspectAgentEventHandler;
import nLogo.event.PeriodicUpdateEvent;
import nLogo.event.PeriodicUpdateEventHandler;

/**
 * The agent inspectors, linked to the engine: InspectAgentEvent opens a window on the agent that
 * lists its variables by the world's names with their values as Dump prints them. The open
 * windows are brought up to date on every periodic update; a window's close box closes it.
 */
public class AgentInspector
    implements EventLinkComponent, InspectAgentEventHandler, PeriodicUpdateEventHandler, Runnable
{
    private final Engine nle;
    /** Agent to the variables table of its window. */
    private final Hashtable open = new Hashtable();

    public AgentInspector(Engine nle)
    {
        this.nle = nle;
    }

    public Component getLinkParent()
    {
        return nle;
    }

    /**
     * An agent already inspected has its window brought to the front.
     */
    public void handleInspectAgentEvent(InspectAgentEvent e)
    {
        Variables variables = (Variables) open.get(e.agent());
        if (variables == null) {
            variables = new Variables(e.agent());
            open.put(e.agent(), variables);
        }
        variables.frame.setVisible(true);
        variables.frame.toFront();
    }

    public void handlePeriodicUpdateEvent(PeriodicUpdateEvent e)
    {
        if (!open.isEmpty()) {
            EventQueue.invokeLater(this);
        }
    }

    /**
     * On the event thread: refreshes the open windows and forgets the closed ones.
     */
    public void run()
    {
        for (Enumeration e = ((Hashtable) open.clone()).elements(); e.hasMoreElements();) {
            Variables variables = (Variables) e.nextElement();
            if (variables.frame.isDisplayable()) {
                variables.refresh();
            } else {
                open.remove(variables.agent);
            }
        }
    }

    /**
     * The agent's variables, each {name, value as Dump prints it readably}: a turtle's built-in
     * and turtles-own variables then its breed's own, a patch's built-in and patches-own, the
     * observer's globals.
     */
    static Object[][] variables(Agent agent)
    {
        World world = agent.world;
        Model model = world.model();
        Vector rows = new Vector();
        if (agent instanceof Turtle) {
            Turtle turtle = (Turtle) agent;
            for (int vn = 0; vn < model.turtlesOwn.size(); vn++) {
                addRow(rows, world.turtlesOwnNameAt(vn), turtle.getTurtleVariable(vn));
            }
            Vector breedOwn = (Vector) model.breedsOwn.get(turtle.getBreed().printName());
            for (int i = 0; breedOwn != null && i < breedOwn.size(); i++) {
                try {
                    addRow(rows, (String) breedOwn.elementAt(i), turtle.getBreedVariable((String) breedOwn.elementAt(i)));
                } catch (LogoException ex) {
                    // the model was recompiled under the turtle; the next update shows it
                }
            }
        } else if (agent instanceof Patch) {
            for (int vn = 0; vn < model.patchesOwn.size(); vn++) {
                addRow(rows, world.patchesOwnNameAt(vn), ((Patch) agent).getPatchVariable(vn));
            }
        } else {
            for (int vn = 0; vn < model.globals.size(); vn++) {
                addRow(rows, world.observerOwnsNameAt(vn), agent.getObserverVariable(vn));
            }
        }
        Object[][] result = new Object[rows.size()][];
        rows.copyInto(result);
        return result;
    }

    private static void addRow(Vector rows, String name, Object value)
    {
        rows.addElement(new Object[]{name, Dump.logoObject(value, true)});
    }

    /**
     * The table of one agent's variables, in its own window.
     */
    private static class Variables
        extends AbstractTableModel
    {
        final Agent agent;
        final JFrame frame;
        private Object[][] rows;

        Variables(Agent agent)
        {
            this.agent = agent;
            rows = variables(agent);
            frame = new JFrame(agent.toString());
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.getContentPane().add(new JScrollPane(new JTable(this)));
            frame.setSize(300, 60 + 18 * rows.length);
        }

        /**
         * Shows the values again when one has changed.
         */
        void refresh()
        {
            Object[][] newRows = variables(agent);
            if (!Arrays.deepEquals(newRows, rows)) {
                rows = newRows;
                fireTableDataChanged();
            }
        }

        public int getRowCount()
        {
            return rows.length;
        }

        public int getColumnCount()
        {
            return 2;
        }

        public String getColumnName(int column)
        {
            return column == 0 ? "variable" : "value";
        }

        public Object getValueAt(int row, int column)
        {
            return rows[row][column];
        }
    }
}
