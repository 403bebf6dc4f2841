package nLogo.window.properties;

import java.awt.Component;

import javax.swing.SwingUtilities;

import nLogo.awt.InterfaceUtils;
import nLogo.event.EditWidgetEvent;
import nLogo.event.EditWidgetEventHandler;
import nLogo.event.EventLinkComponent;
import nLogo.window.InterfaceWidgetContainer;
import nLogo.window.WidgetResizeControl;

/**
 * Opens the properties dialog on the widget an EditWidgetEvent is about, linked to the component
 * whose interface it edits: the widget of a resize control that raised it, a widget that raised
 * it of itself, or the selected widget of the interface (the one in front first). The interface
 * is told when the edit ends, and whether it was cancelled.
 */
public class PropertiesManager
    implements EventLinkComponent, EditWidgetEventHandler
{
    private final Component linkParent;

    public PropertiesManager(Component linkParent)
    {
        this.linkParent = linkParent;
    }

    public Component getLinkParent()
    {
        return linkParent;
    }

    public void handleEditWidgetEvent(EditWidgetEvent e)
    {
        Object target = target(e.getSource());
        if (!(target instanceof Editable)) {
            return;
        }
        PropertiesDialog dialog = new PropertiesDialog(InterfaceUtils.getFrame((Component) target),
                (Editable) target);
        dialog.setVisible(true);
        InterfaceWidgetContainer container = (InterfaceWidgetContainer)
                SwingUtilities.getAncestorOfClass(InterfaceWidgetContainer.class, (Component) target);
        if (container != null) {
            container.editWidgetFinished((Editable) target, dialog.cancelled());
        }
    }

    private static Object target(Object source)
    {
        if (source instanceof WidgetResizeControl) {
            return ((WidgetResizeControl) source).widgetControlled();
        }
        if (!(source instanceof InterfaceWidgetContainer)) {
            return source;
        }
        Object selected = null;
        Component[] comps = ((InterfaceWidgetContainer) source).getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof WidgetResizeControl
                    && ((WidgetResizeControl) comps[i]).selected()) {
                WidgetResizeControl control = (WidgetResizeControl) comps[i];
                if (selected == null || control.isForeground()) {
                    selected = control.widgetControlled();
                }
            }
        }
        return selected;
    }
}
