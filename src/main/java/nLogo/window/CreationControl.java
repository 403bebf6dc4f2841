package nLogo.window;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

import nLogo.awt.Widget;
import nLogo.event.CreationContEvent;
import nLogo.event.CreationContEventRaiser;
import nLogo.window.graphing.GraphWidget;

/**
 * A button of the interface's toolbar for one kind of widget: while it is pressed in, the next
 * click on empty space in the interface makes a widget of that kind there. Pressing it lets the
 * other creation controls out.
 */
public class CreationControl
    extends JToggleButton
    implements CreationContEventRaiser
{
    private final Class widgetClass;
    private final InterfaceWidgetContainer container;

    public CreationControl(String label, Class widgetClass, InterfaceWidgetContainer container)
    {
        super(label);
        this.widgetClass = widgetClass;
        this.container = container;
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                new CreationContEvent(CreationControl.this).raise();
                if (selected()) {
                    Component[] comps = getParent().getComponents();
                    for (int i = 0; i < comps.length; i++) {
                        if (comps[i] instanceof CreationControl && comps[i] != CreationControl.this) {
                            ((CreationControl) comps[i]).setSelected(false);
                        }
                    }
                }
            }
        });
    }

    public boolean selected()
    {
        return isSelected();
    }

    /**
     * A new widget of this kind (a plot through the interface's graph manager); the control lets
     * itself out, so one widget is made for each press.
     */
    public Widget getWidget()
    {
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                setSelected(false);
            }
        });
        if (widgetClass == GraphWidget.class) {
            return container.graphManager.createUntitledGraph();
        }
        try {
            return (Widget) widgetClass.newInstance();
        } catch (Exception ex) {
            throw new IllegalStateException("couldn't make a " + widgetClass.getName() + ": " + ex);
        }
    }
}
