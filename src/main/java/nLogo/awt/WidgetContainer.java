/*
 * A base widget built on a container that announces itself with add and remove widget events as it
 * joins or leaves the component tree. It records the font it had when added, so that an unzoomed
 * preferred size can later be computed next to the current, possibly zoomed one. Its own mouse
 * events go through a WidgetMouseListener set up in the constructor. A popup trigger that reaches
 * this widget climbs the parent chain to the enclosing WidgetResizeControl, which fills the
 * context menu shown here.
 */
package nLogo.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import nLogo.event.AddWidgetEvent;
import nLogo.event.AddWidgetEventRaiser;
import nLogo.event.DirtyEventRaiser;
import nLogo.event.Event;
import nLogo.event.ForegroundEventRaiser;
import nLogo.event.RemoveWidgetEvent;
import nLogo.event.RemoveWidgetEventRaiser;
import nLogo.event.SelectedObjectEventRaiser;
import nLogo.util.Exceptions;
import nLogo.window.WidgetResizeControl;

public class WidgetContainer
	extends Container
	implements Widget, MouseListener, MouseMotionListener,
	           AddWidgetEventRaiser, RemoveWidgetEventRaiser,
                   SelectedObjectEventRaiser,
                   ForegroundEventRaiser, DirtyEventRaiser {
  /**
   * Set in addNotify and stays null until then, so getUnzoomedPreferredSize depends on the widget
   * having been added first.
   */
  protected Font originalFont;

	/**
	 * The superclass runs first, then the font is captured and the add event raised; any exception
	 * goes to Exceptions.handle, so a failure skips the steps after it without propagating.
	 */
	public void addNotify() {
		try {
			super.addNotify();
			originalFont = this.getFont();
			Event.widgetAdded();
			new AddWidgetEvent(this).raise();
		}
    catch (Exception ex) { Exceptions.handle(ex); } 
	}

	/**
	 * The remove event is raised while the widget is still attached; super.removeNotify sits
	 * outside the try so it runs even when raising fails.
	 */
	public void removeNotify() {
		try {
			new RemoveWidgetEvent(this).raise();
			Event.widgetRemoved();
		}
    catch (Exception ex) { Exceptions.handle(ex); } 
		super.removeNotify();
	}

	public void mouseDragged(MouseEvent e) { }
	public void mouseMoved(MouseEvent e) { }
	public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	/**
	 * Both press and release check for the popup trigger because AWT platforms differ in which of
	 * the two carries it.
	 */
	public void mouseReleased(MouseEvent e) { 
		if (e.isPopupTrigger())
			doPopup(e);
	}
	public void mousePressed(MouseEvent e) { 
		if (e.isPopupTrigger())
			doPopup(e);
	}

	/**
	 * Climbs while the parent is a Widget that is not a WidgetResizeControl; returns the first
	 * WidgetResizeControl parent, or null once the chain leaves Widgets without meeting one.
	 */
	private final WidgetResizeControl findWRC() {
		Widget targetWidget = this;
		WidgetResizeControl wRC = null;
		while ((targetWidget.getParent() instanceof Widget) 
				   && !(targetWidget.getParent() instanceof WidgetResizeControl))
					targetWidget = (Widget) targetWidget.getParent();
		if (targetWidget.getParent() instanceof WidgetResizeControl) {
			wRC = (WidgetResizeControl) targetWidget.getParent();
    }
   return wRC;
	}

	// the last popup menu, taken off when the next one is added
	private PopupMenu popup;

	/**
	 * Nothing is shown without a resize control, without its widget container, or in kiosk mode;
	 * in those cases the event is also left unconsumed.
	 */
	private final void doPopup(MouseEvent e) { 
		PopupMenu menu = new PopupMenu();
		WidgetResizeControl wRC = findWRC();
		if ((wRC != null) && (wRC.widgetContainer() != null)
		   && !wRC.widgetContainer().kioskMode) {
        // on Linux the items go into a submenu titled with the widget's class name
        java.awt.Menu menuToPopulate;
        if (System.getProperty("os.name").startsWith("Linux")) menuToPopulate = new java.awt.Menu(((Widget) wRC.widgetControlled()).classDisplayName() + ":");
                                                          else menuToPopulate = menu;
			wRC.populateContextMenu(menuToPopulate, e.getPoint());
			// An empty menu is neither attached nor shown, and the previous popup stays in place.
			if (menuToPopulate.getItemCount() > 0) {
        if (System.getProperty("os.name").startsWith("Linux")) menu.add(menuToPopulate);
				// Only one popup is attached at a time, so repeated right-clicks do not pile menus
				// onto this component.
				if (popup != null) remove(popup);
				popup = menu;
				add(menu);
				// The event point is already in this component's coordinates, so it serves
				// directly as the menu position.
				menu.show(this, e.getX(), e.getY());
			}
			e.consume();
 		}
	}

	public Dimension getPreferredSize() {
		return getPreferredSize(getFont());
	}

	public Dimension getUnzoomedPreferredSize() {
		return getPreferredSize(originalFont);
	}

	public boolean zoomSubcomponents() {
		return false;
	}

	public boolean needsPreferredWidthFudgeFactor() {
		return true;
	}

	/**
	 * This base version ignores the font and returns the superclass size; subclasses that override
	 * it make the zoomed and unzoomed sizes differ.
	 */
	public Dimension getPreferredSize(Font font) {
		return super.getPreferredSize();
	}

	/**
	 * Accepts any proposed drag bounds unchanged.
	 */
	public Rectangle constrainDrag(Rectangle newBounds, Rectangle originalBounds, 
																 int mouseMode) {
		return newBounds;
	}

	private String displayName = "";
	public String displayName() { return displayName; }
	/**
	 * Layout is invalidated and repainted because the name can change the widget's size and
	 * appearance.
	 */
	public void displayName(String displayName) { 
		this.displayName = displayName; 
		invalidate();
		repaint();
	}

	protected boolean resizable = true;
	public boolean resizable() { return resizable; }
	public void resizable(boolean resizable) { this.resizable = resizable; }

	private boolean selected;
	public boolean selected() { return selected; }
	public void selected(boolean selected) { this.selected = selected; }

	/**
	 * Gives the fully qualified class name, which titles the Linux popup submenu.
	 */
	public String classDisplayName() {
		return getClass().getName();
	}

	/**
	 * A non-empty display name is added in parentheses, as in "...(speed)"; null or empty leaves
	 * the superclass text alone.
	 */
	public String toString() {
		String sup = super.toString();
		if ((displayName() != null) && !displayName().equals("")) {
			return sup + "(" + displayName() + ")";
		}
		else return sup;
	}

	public WidgetContainer() {
		WidgetMouseListener mouseListener = new WidgetMouseListener(this);
		addMouseListener(mouseListener);
		addMouseMotionListener(mouseListener);
	}
}
