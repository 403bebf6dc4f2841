/*
 * A mouse and mouse-motion listener that sits in front of one component. Clicks and drags go to
 * the nearest enclosing WidgetResizeControl when that control is stealing mouse events, and
 * presses and releases also go to it on a popup trigger. Redirected events are translated by the
 * component's offset from the control. All other events go to the component's own handlers when it
 * implements the matching listener interface.
 */
package nLogo.awt;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import nLogo.window.InterfaceWidgetContainer;
import nLogo.window.WidgetResizeControl;

public class WidgetMouseListener 
implements MouseListener, MouseMotionListener {

/**
 * Once found, the control is cached and never looked up again; while none is found, each lookup
 * repeats the search.
 */
private WidgetResizeControl wRC = null;  // looked up lazily on first use
	/**
	 * Enter, exit and move events are never redirected.
	 */
	public void mouseEntered(MouseEvent e) {
		if (mouseListener != null)
			mouseListener.mouseEntered(e);
	}

	public void mouseExited(MouseEvent e) {
		if (mouseListener != null)
			mouseListener.mouseExited(e);
	}

	public void mouseMoved(MouseEvent e) {
		if (mouseMotionListener != null)
			mouseMotionListener.mouseMoved(e);
	}

	/**
	 * A true result from stealingMouseEvents means the lookup has already filled wRC.
	 */
	public void mouseClicked(MouseEvent e) {
    if (stealingMouseEvents()) {
      wRC.mouseClicked(InterfaceUtils.translateMouseEvent(e,wRC,getOffsetFromAncestor()));
    } else if (mouseListener != null)
			mouseListener.mouseClicked(e);
	}

	public void mousePressed(MouseEvent e) {
    if(wRC == null){
      wRC = findWidgetResizeControlAncestor(component);
    }
    // Popup triggers go to the control even when it is not stealing events, so the control handles
    // context menus for the widgets inside it.
    if (wRC != null && (stealingMouseEvents() || e.isPopupTrigger())) {
      wRC.mousePressed(InterfaceUtils.translateMouseEvent(e,wRC,getOffsetFromAncestor()));
    } else if (mouseListener != null)
      mouseListener.mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
    if(wRC == null){
      wRC = findWidgetResizeControlAncestor(component);
    }
    if (wRC != null && (stealingMouseEvents() || e.isPopupTrigger())) {
      wRC.mouseReleased(InterfaceUtils.translateMouseEvent(e,wRC,getOffsetFromAncestor()));
    } else if (mouseListener != null)
			mouseListener.mouseReleased(e);
	}

	public void mouseDragged(MouseEvent e) {
    if (stealingMouseEvents()) {
      wRC.mouseDragged(InterfaceUtils.translateMouseEvent(e,wRC,getOffsetFromAncestor()));
    } else if (mouseMotionListener != null)
			mouseMotionListener.mouseDragged(e);
	}

 /*package*/ boolean stealingMouseEvents() {
    // The lookup happens here too because the click and drag handlers rely on this method alone to
    // fill wRC.
    if(wRC == null){
      wRC = findWidgetResizeControlAncestor(component);
    }
		if (wRC == null) return false;
    else return wRC.stealingMouseEvents();
  }

  /**
   * The search stops with null at the top of the tree or at an InterfaceWidgetContainer, so it
   * never looks past the interface panel.
   */
  private final WidgetResizeControl findWidgetResizeControlAncestor(java.awt.Component comp) {
    java.awt.Container parent = comp.getParent();
    if (parent == null) {
      return null;
    }
    if (parent instanceof WidgetResizeControl) {
      return (WidgetResizeControl) parent;
    } else if(parent instanceof InterfaceWidgetContainer) {
      return null;
    } else {
      return findWidgetResizeControlAncestor(parent);
    }
  }


  /**
   * Conveniently calculates the offset between the origin of <code>component</code> and
   * the origin of <code>wRC</code>.
   */
  Point getOffsetFromAncestor() {
    // The offset comes from the two on-screen positions, so wRC must be non-null, which every
    // caller has checked first.
    return InterfaceUtils.subtractPoints(InterfaceUtils.getLocationOnScreen(component),
                       InterfaceUtils.getLocationOnScreen(wRC));
  }

	private java.awt.Component component;
	private MouseListener mouseListener;
	private MouseMotionListener mouseMotionListener;
	/**
	 * A component that implements neither interface gets none of the events that are not
	 * redirected.
	 */
	public WidgetMouseListener(java.awt.Component component) {
		this.component = component;
		if (component instanceof MouseListener) {
			mouseListener = (MouseListener) component;
		}
		if (component instanceof MouseMotionListener) {
			mouseMotionListener = (MouseMotionListener) component;
		}
	}
}
