/*
 * A panel-based counterpart of WidgetContainer: the same add and remove widget events,
 * original-font capture, preferred-size hooks and popup menu built by the enclosing
 * WidgetResizeControl. The difference is that the panel may itself be a WidgetResizeControl. In
 * that case findWRC returns the panel, and the constructor registers the panel directly as its own
 * mouse listener instead of going through a WidgetMouseListener.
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
import nLogo.event.Event;
import nLogo.event.ForegroundEventRaiser;
import nLogo.event.RemoveWidgetEvent;
import nLogo.event.RemoveWidgetEventRaiser;
import nLogo.event.SelectedObjectEventRaiser;
import nLogo.util.Exceptions;
import nLogo.window.WidgetResizeControl;

public class WidgetPanel
	extends Panel
	implements Widget, MouseListener, MouseMotionListener,
	           AddWidgetEventRaiser, RemoveWidgetEventRaiser,
                   SelectedObjectEventRaiser,
                   ForegroundEventRaiser {
  /**
   * Captured in addNotify; null until then, which matters for getUnzoomedPreferredSize.
   */
  protected Font originalFont;

	/**
	 * The superclass runs first; an exception is handled rather than thrown, and it skips the font
	 * capture and the add event.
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
	 * The remove event is raised while the panel is still attached, and super.removeNotify runs
	 * whether or not raising fails.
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
	 * Both press and release are checked because platforms differ in which of them is the popup
	 * trigger.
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
	 * A panel that is itself a resize control returns itself; otherwise it climbs Widget parents
	 * to the first WidgetResizeControl, giving null if the chain leaves Widgets first.
	 */
	protected WidgetResizeControl findWRC() {
		Widget targetWidget = this;
		WidgetResizeControl wRC = null;
		if (this instanceof WidgetResizeControl) {
			wRC = (WidgetResizeControl) this;
			targetWidget = (Widget) wRC.widgetControlled();
		} else {
			while ((targetWidget.getParent() instanceof Widget) 
					   && !(targetWidget.getParent() instanceof WidgetResizeControl))
						targetWidget = (Widget) targetWidget.getParent();
			if (targetWidget.getParent() instanceof WidgetResizeControl) {
				wRC = (WidgetResizeControl) targetWidget.getParent();
      }
     }
   return wRC;
	}

	// the last popup menu, taken off when the next one is added
	private PopupMenu popup;

	/**
	 * No menu and no consumption without a control, without its widget container, or in kiosk
	 * mode; the event is consumed even when the menu turns out empty.
	 */
	private final void doPopup(MouseEvent e) { 
		PopupMenu menu = new PopupMenu();
		WidgetResizeControl wRC = findWRC();
		if ((wRC != null) && (wRC.widgetContainer() != null)
		   && !wRC.widgetContainer().kioskMode) {
        // on Linux the items go into a submenu titled with the widget's class name
        java.awt.Menu menuToPopulate;
        // On Linux the items go into a submenu titled with the controlled widget's class name and
        // a colon.
        if (System.getProperty("os.name").startsWith("Linux")) menuToPopulate = new java.awt.Menu(((Widget) wRC.widgetControlled()).classDisplayName() + ":");
                                                          else menuToPopulate = menu;
			wRC.populateContextMenu(menuToPopulate, e.getPoint());
			if (menuToPopulate.getItemCount() > 0) {
        if (System.getProperty("os.name").startsWith("Linux")) menu.add(menuToPopulate);
				// The previous popup is detached before the new one is added, so at most one stays
				// on the panel.
				if (popup != null) remove(popup);
				popup = menu;
				add(menu);
				menu.show(this, e.getX(), e.getY());
			}
			e.consume();
 		}
	}

	/**
	 * Uses the current font, which may be zoomed; subclasses decide what the font changes.
	 */
	public Dimension getPreferredSize() {
		return getPreferredSize(getFont());
	}

	/**
	 * Measures with the font from addNotify; before the first add that font is null.
	 */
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
	 * The base version ignores the font and returns the superclass size.
	 */
	public Dimension getPreferredSize(Font font) {
		return super.getPreferredSize();
	}

	/**
	 * Proposed drag bounds are returned unchanged.
	 */
	public Rectangle constrainDrag(Rectangle newBounds, Rectangle originalBounds, 
																 int mouseMode) {
		return newBounds;
	}

	private String displayName = "";
	public String displayName() { return displayName; }
	/**
	 * Invalidated and repainted because the name can affect size and drawing.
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
	 * The fully qualified class name, used in the Linux popup title.
	 */
	public String classDisplayName() {
		return getClass().getName();
	}

	/**
	 * A non-empty display name is appended in parentheses.
	 */
	public String toString() {
		String sup = super.toString();
		if ((displayName() != null) && !displayName().equals("")) {
			return sup + "(" + displayName() + ")";
		}
		else return sup;
	}

	public WidgetPanel() {
		// A resize control handles its own events directly, while any other panel lets a
		// WidgetMouseListener decide whether to pass events on to the enclosing control.
		if (this instanceof WidgetResizeControl) {
			addMouseListener(this);
			addMouseMotionListener(this);
		} else {
		 WidgetMouseListener mouseListener = new WidgetMouseListener(this);
		 addMouseListener(mouseListener);
		 addMouseMotionListener(mouseListener);
		}
	}
}
