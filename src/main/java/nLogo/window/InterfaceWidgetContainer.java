/*
 * Hosts the interface widgets (the graphics window, an optional command center or output widget,
 * and buttons, sliders, switches, choosers, monitors, plots and text boxes), each wrapped in a
 * WidgetResizeControl, and lets the user create, select, drag, delete, save and load them with the
 * mouse and popup menu. Mouse handlers share the state newWidget, startDragPoint and selectionRect
 * between press, drag and release, so the three must stay consistent. Loading runs in order:
 * handleLoadBeginEvent clears the container, then handleLoadWidgetsEvent reads one record per
 * widget through loadWidget. Zooming keeps, for each widget, a baseline size, location and font
 * with the zoom they were recorded at, and every new zoom is computed from those baselines, while
 * dirty events discard baselines the user has since changed.
 */
package nLogo.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.awt.Deleteable;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.Panel;
import nLogo.awt.Saveable;
import nLogo.awt.Widget;
import nLogo.event.ActionEvent;
import nLogo.event.ActionEventHandler;
import nLogo.event.CompileAllEvent;
import nLogo.event.CompileAllEventRaiser;
import nLogo.event.CreationContEvent;
import nLogo.event.CreationContEventHandler;
import nLogo.event.CreationContEventRaiser;
import nLogo.event.DeleteSelectedEvent;
import nLogo.event.DeleteSelectedEventHandler;
import nLogo.event.DirtyEvent;
import nLogo.event.DirtyEventHandler;
import nLogo.event.DirtyEventRaiser;
import nLogo.event.EditWidgetEvent;
import nLogo.event.EditWidgetEventRaiser;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.LoadWidgetsEvent;
import nLogo.event.LoadWidgetsEventHandler;
import nLogo.event.MoreSourceEventRaiser;
import nLogo.event.RemoveAllJobsEvent;
import nLogo.event.RemoveAllJobsEventRaiser;
import nLogo.event.SaveWidgetsEvent;
import nLogo.event.SaveWidgetsEventHandler;
import nLogo.event.SaveWidgetsEventRaiser;
import nLogo.event.ZoomEvent;
import nLogo.event.ZoomEventHandler;
import nLogo.event.ZoomEventRaiser;
import nLogo.util.Exceptions;
import nLogo.util.Properties;
import nLogo.util.Utils;
import nLogo.window.graphing.GraphManager;
import nLogo.window.properties.Editable;

public class InterfaceWidgetContainer extends Panel implements MouseListener,
            MouseMotionListener,
            RemoveAllJobsEventRaiser, CompileAllEventRaiser,
            EditWidgetEventRaiser,
            LoadBeginEventHandler, LoadWidgetsEventHandler, CreationContEventHandler, ActionEventHandler,
            ZoomEventHandler, DirtyEventHandler, SaveWidgetsEventHandler, DeleteSelectedEventHandler {

  // 8 point fonts are illegible on the classic Mac OS
  private static final boolean eightPointFontIsIllegible =
          System.getProperty("os.name").startsWith("Mac") &&
          ! System.getProperty("os.name").startsWith("Mac OS X");
  /**
   * When true, dragging and selection are ignored, the popup shows only version, OS and VM
   * information, no crosshair cursor is set, and the command center is replaced by an optional
   * output widget.
   */
  public boolean kioskMode;

  public GraphicsWindowInterface graphicsWindow() {
    return graphicsWindow ;
  }

  /**
   * Either the command center built by reflection, an OutputWidget in kiosk mode, or null when
   * kiosk mode shows no output; every use checks for null.
   */
  private Component commandCenter;

  /**
   * Focus goes to the command center rather than this panel; with no command center the request
   * does nothing.
   */
  @Override
  public void requestFocus() {
    if (commandCenter != null)
      commandCenter.requestFocus();
  }

  /**
   * A zero minimum lets an enclosing layout shrink the panel freely; the real extent comes from
   * getPreferredSize.
   */
  @Override
  public Dimension getMinimumSize() {
    return new Dimension(0, 0);
  }

  @Override
  public Dimension getPreferredSize() {
    return getPreferredSize(false);
  }

  /**
   * Returns the bottom-right corner of the farthest child, so the panel is just big enough to show
   * every widget; for example a control at (10,20) sized 100x30 gives 110x50 before the border and
   * Mac padding. When savingAsApplet is true the command center's control is left out and no
   * padding is added.
   */
  public Dimension getPreferredSize(final boolean savingAsApplet) {
    int maxX = 0;
    int maxY = 0;
    final Component[] comps = getComponents();
    for (int i = 0; i < comps.length; i++) {
      if (savingAsApplet && comps[i] instanceof WidgetResizeControl &&
              ((WidgetResizeControl) comps[i]).widgetControlled() == commandCenter)
        continue;
      final Point location = comps[i].getLocation();
      final Dimension size = comps[i].getSize();
      int x = location.x + size.width;
      int y = location.y + size.height;
      // leave room on the right and bottom for the selection bars,
      // but only for unselected widgets
      if (!savingAsApplet && comps[i] instanceof WidgetResizeControl &&
              ! ((WidgetResizeControl) comps[i]).selected()) {
        x += WidgetResizeControl.BORDER;
        y += WidgetResizeControl.BORDER;
      }
      if (x > maxX) maxX = x;
      if (y > maxY) maxY = y;
    }
    // add a little bit extra on the Mac
    if (!savingAsApplet && System.getProperty("os.name").startsWith("Mac")) {
      maxX += 8;
      maxY += 8;
    }
    return new Dimension(maxX, maxY);
  }

  /// widget dragging stuff:

  // user selections

  private Vector selectedControls() {
    final Vector result = new Vector();
    final Component[] comps = getComponents();
    for (int i = 0; comps.length != i; i++)
      if (comps[i] instanceof WidgetResizeControl) {
        final WidgetResizeControl control = (WidgetResizeControl) comps[i];
        if (control.selected()) result.addElement(control);
      }
    return result;
  }

  // dragging active until dropSelectedWidgets() is called...

  private Vector widgetsBeingDragged;

  /**
   * Must be called before dragSelectedWidgets, since it builds the list that dragging and dropping
   * iterate; each selected control gets the press point and prepares itself for the drag.
   */
  void aboutToDragSelectedWidgets(final int startPressX, final int startPressY) {
    widgetsBeingDragged = new Vector();
    final Vector selectedControls = selectedControls();
    for (int i = 0; i < selectedControls.size(); i++) {
      final WidgetResizeControl w = (WidgetResizeControl) selectedControls.elementAt(i);
      w.startPressX = startPressX; w.startPressY = startPressY;
      w.aboutToDrag();
      widgetsBeingDragged.addElement(w);
    }
  }

  /**
   * The offset is passed through restrictDrag once per dragged widget, each time starting from the
   * previous result, and the second loop then moves every widget by that same final offset, so the
   * selection moves as one block.
   */
  void dragSelectedWidgets(final int x, final int y) {
    Point p = new Point(x, y);
    for (int i = 0; i < widgetsBeingDragged.size(); i++) {
      final WidgetResizeControl w = (WidgetResizeControl) widgetsBeingDragged.elementAt(i);
      p = restrictDrag(p, w);
    }
    for (int i = 0; i < widgetsBeingDragged.size(); i++) {
      final WidgetResizeControl w = (WidgetResizeControl) widgetsBeingDragged.elementAt(i);
      w.doDrag(p.x, p.y);
    }
  }

  // makes sure that widgets can't be dragged off the bounds of the window
  private Point restrictDrag(final Point p, final WidgetResizeControl w) {
    int x = p.x;
    int y = p.y;
    // originalBounds is where the widget stood when the drag began, so x and y are offsets from
    // that spot, not absolute positions.
    final Rectangle wb = w.originalBounds;
    final Rectangle b = getBounds();
    // papers over the 18 pixel "label" outside the border of WidgetResizeControl:
    final int LABEL_OFFSET = 18;
    final Rectangle newWb = new Rectangle(wb.x + x, wb.y + y, wb.width, wb.height);

    // The four checks keep 18 pixels of the widget inside horizontally and 10 vertically; for
    // example with a 500 pixel wide panel, a widget at x=400 and an offset of 200 gives 618 > 500,
    // so the offset drops by 118 to 82 and the widget's left edge stops at 482.
    if (newWb.x + newWb.width < LABEL_OFFSET) x += LABEL_OFFSET - (newWb.x + newWb.width);
    if (newWb.y < 10) y += 10 - newWb.y;
    if (newWb.x + LABEL_OFFSET > b.width) x -= ((newWb.x + LABEL_OFFSET) - b.width);
    if (newWb.y + 10 > b.height) y -= ((newWb.y + 10) - b.height);

    return new Point(x, y);
  }

  /**
   * Ends the drag begun by aboutToDragSelectedWidgets; clearing the list afterwards means a later
   * dragSelectedWidgets without a new start would fail.
   */
  void dropSelectedWidgets() {
    for (int i = 0; i < widgetsBeingDragged.size(); i++) {
      final WidgetResizeControl w = (WidgetResizeControl) widgetsBeingDragged.elementAt(i);
      w.doDrop();
    }
    widgetsBeingDragged = null;
  }

  /**
   * The current rubber-band rectangle and the previous one, which is drawn over in white to erase
   * it before the current one is drawn green.
   */
  private Rectangle oldSelectionRect, selectionRect;

  private final void drawSelectionRect(final Graphics g) {
    if (oldSelectionRect != null) {
      g.setColor(java.awt.Color.white);
      g.drawRect(oldSelectionRect.x, oldSelectionRect.y, oldSelectionRect.width, oldSelectionRect.height);
    }
    if (selectionRect != null) {
      g.setColor(java.awt.Color.green);
      g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
    }
  }

  public void mouseMoved(final MouseEvent e) {
  }

  /**
   * A left-button drag does one of two things: if a widget was just placed by mousePressed it
   * follows the mouse, otherwise a rubber-band rectangle from startDragPoint selects every widget
   * it touches.
   */
  public void mouseDragged(final MouseEvent e) {
    if (kioskMode) return;
    try {
      if (InterfaceUtils.button1Mask(e)) {
        final Point p = e.getPoint();
        final Rectangle rect = getBounds();
        p.x += rect.x; p.y += rect.y;
        // The new widget was placed at startDragPoint, so its location is that point plus the
        // restricted offset from it.
        if (newWidget != null) {
          final Point p2 = restrictDrag(new Point(e.getX() - startDragPoint.x, e.getY() - startDragPoint.y), newWidget);
          newWidget.setLocation(startDragPoint.x + p2.x, startDragPoint.y + p2.y);
        } else if (startDragPoint != null) {
          // Math.min and Math.abs normalise the rectangle, so dragging up or left from the press
          // point still gives a positive width and height.
          oldSelectionRect = selectionRect;
          selectionRect = new Rectangle(Math.min(startDragPoint.x, e.getX()), Math.min(startDragPoint.y, e.getY()), Math.abs(e.getX() - startDragPoint.x), Math.abs(e.getY() - startDragPoint.y));
          selectWidgets(selectionRect);
          final Graphics g = getGraphics();
          try { drawSelectionRect(g);
          } finally { g.dispose();
          }
        }
      }
    } catch (final Exception ex) {
      Exceptions.handle(ex);
    }
  }

  public void mouseClicked(final MouseEvent e) {
  }

  public void mouseEntered(final MouseEvent e) {
  }

  public void mouseExited(final MouseEvent e) {
  }

  // set while a widget created from the popup menu is being edited, so that
  // mouseReleased events are ignored until editing finishes
  boolean ignoreMouseReleased = false;

  // mousePressed/Released stuff:

  public void mousePressed(final MouseEvent e) {
    try {
      // The popup trigger is tested before kioskMode, so kiosk users still get the information
      // popup.
      if (e.isPopupTrigger()) doPopup(e);
      else {
        if (kioskMode) return;
        if (InterfaceUtils.button1Mask(e)) {
          final Point p = e.getPoint();
          final Rectangle rect = getBounds();
          p.x += rect.x; p.y += rect.y;
          if (rect.contains(p)) {
            unselectWidgets();
            // When a creation control is selected, pressing places its widget at the press point
            // with select=true, which makes it newWidget so the following drag moves it.
            if (widgetCreationControl != null) {
              final Widget widget = widgetCreationControl.getWidget();
              addWidget(widget, e.getX(), e.getY(), true, false);
              InterfaceUtils.revalidate(this);

            }
            // Recorded in both cases: it is the anchor for moving a new widget or for the
            // rubber-band rectangle.
            startDragPoint = e.getPoint();
          }
        }
      }

    } catch (final Exception ex) { Exceptions.handle(ex);
    }
  }

  /**
   * Class objects for the popup's widget types, each looked up by name the first time a popup
   * needs it and then reused.
   */
  private static Class saveableButtonWidgetClass;
  private static Class sliderWidgetClass;
  private static Class switchWidgetClass;
  private static Class monitorWidgetClass;
  static Class graphWidgetClass;
  private static Class textBoxWidgetClass;

  // the last popup menu, taken off when the next one is added
  private PopupMenu popup;

  /**
   * Builds a fresh popup at the click point, with creation items that remember that point as the
   * place for the new widget.
   */
  private final void doPopup(final MouseEvent e) {
    // the popup menu is added to this container before it is shown
    final PopupMenu menu = new PopupMenu();
    // Kiosk popups carry only disabled items, so nothing can be created or changed from them.
    if (kioskMode) {
      MenuItem item = new MenuItem(Properties.version());
      item.setEnabled(false);
      menu.add(item);
      item = new MenuItem(Utils.getOSInfoString());
      item.setEnabled(false);
      menu.add(item);
      item = new MenuItem(Utils.getVMInfoString());
      item.setEnabled(false);
      menu.add(item);
    }
    else {
      Menu createMenu;
      // on Linux the widget creation items go into a "Create" submenu
      if (System.getProperty("os.name").startsWith("Linux"))
        createMenu = new Menu("Create: ");
      else createMenu = menu;
      createMenu.add(new WidgetCreationMenuItem(this, "Button", saveableButtonWidgetClass != null ? saveableButtonWidgetClass : (saveableButtonWidgetClass = classForName("nLogo.window.SaveableButtonWidget")), e.getX(), e.getY()));
      createMenu.add(new WidgetCreationMenuItem(this, "Slider", sliderWidgetClass != null ? sliderWidgetClass : (sliderWidgetClass = classForName("nLogo.window.SliderWidget")), e.getX(), e.getY()));
      createMenu.add(new WidgetCreationMenuItem(this, "Switch", switchWidgetClass != null ? switchWidgetClass : (switchWidgetClass = classForName("nLogo.window.SwitchWidget")), e.getX(), e.getY()));
      createMenu.add(new WidgetCreationMenuItem(this, "Monitor", monitorWidgetClass != null ? monitorWidgetClass : (monitorWidgetClass = classForName("nLogo.window.MonitorWidget")), e.getX(), e.getY()));
      createMenu.add(new WidgetCreationMenuItem(this, "Plot", graphWidgetClass != null ? graphWidgetClass : (graphWidgetClass = classForName("nLogo.window.graphing.GraphWidget")), e.getX(), e.getY()));
      createMenu.add(new WidgetCreationMenuItem(this, "Text Box", textBoxWidgetClass != null ? textBoxWidgetClass : (textBoxWidgetClass = classForName("nLogo.window.TextBoxWidget")), e.getX(), e.getY()));
      if (System.getProperty("os.name").startsWith("Linux")) {
        menu.add(createMenu);
      }
    }
    // The previous popup is detached before the new one is added, so only one popup menu stays
    // attached to the container.
    if (popup != null) remove(popup);
    popup = menu;
    add(menu);
    menu.show(this, e.getX(), e.getY());
  }

  /**
   * The popup trigger is tested again here because AWT platforms differ on whether the press or
   * the release is the trigger.
   */
  public void mouseReleased(final MouseEvent e) {
    if (ignoreMouseReleased) return;
    try {
      if (e.isPopupTrigger()) doPopup(e);
      else {
        if (kioskMode)
            return;
        if (InterfaceUtils.button1Mask(e)) {
          final Point p = e.getPoint();
          final Rectangle rect = getBounds();
          p.x += rect.x; p.y += rect.y;
          // end of a rubber-band selection
          if (rect.contains(p) && selectionRect != null) {
            // Releasing after a rubber-band drag clears the rectangle; the selection made during
            // the drag stays.
            oldSelectionRect = null;
            selectionRect = null;
            oldSelectionRect = null;
          } else {
            // Releasing after placing a new widget selects it, brings it forward and raises an
            // EditWidgetEvent with true, then clears newWidget so later drags no longer move it.
            if (newWidget != null) {
              newWidget.selected(true);
              newWidget.foreground();
              new EditWidgetEvent(this, true).raise();
              newWidget.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
              newWidget = null;
            }
          }
          // Repainting lets paintComponent draw over any rubber-band rectangle left on screen.
          repaint();
        }
      }
    } catch (final Exception ex) { Exceptions.handle(ex);
    }
  }

  // new slider/button/whatever creation:

  WidgetResizeControl newWidget;
  /**
   * Press point of the current left-button gesture, read by mouseDragged; it is set on each press
   * inside the panel.
   */
  private Point startDragPoint;

  // widget foreground/background stuff:

  private final WidgetResizeControl getForegroundControl() {
    // Returns the first child control that reports being in the foreground, or null if none does.
    final Component[] comps = getComponents();
    for (int i = 0; comps.length != i; i++)
      if (comps[i] instanceof WidgetResizeControl &&
          ((WidgetResizeControl) comps[i]).isForeground())
        return (WidgetResizeControl) comps[i];
    return null;
  }

  // brings the first selected widget to the foreground; the selection is
  // recomputed from the components here
  void setForegroundControl() {
    final Component[] comps = getComponents();
    for (int i = 0; comps.length != i; i++)
      if (comps[i] instanceof WidgetResizeControl &&
          ((WidgetResizeControl) comps[i]).selected()) {
        ((WidgetResizeControl) comps[i]).foreground();
        return;
      }
  }

  // widget selection stuff:

  private final void selectWidgets(final Rectangle rect) {
    // Controls are selected when they touch the rectangle and unselected when they no longer touch
    // it, so shrinking the rubber band drops widgets again.
    final Component[] comps = getComponents();
    for (int i = 0; comps.length != i; i++)
      if (comps[i] instanceof WidgetResizeControl) {
        boolean selected = false;
        final WidgetResizeControl control = (WidgetResizeControl) comps[i];
        selected = control.selected();
        // getUnselectedBounds gives the same bounds whether or not the control is selected, so a
        // widget does not flicker in and out as selection changes its size.
        final Rectangle controlRect = control.getUnselectedBounds();
        if (! selected) {
          if (rect.intersects(controlRect)) {
            control.selected(true);
          }
        }
        // using the unselected bounds here because the unselected bounds of the
        // widget resize control don't include the label strip (or other insets)
        else if (! rect.intersects(controlRect) && selected) control.selected(false);
      }
    // After each change the first selected control in child order is brought to the foreground.
    setForegroundControl();
  }

  /**
   * Takes a snapshot of the selected controls first, then clears each one.
   */
  private final void unselectWidgets() {
    final Vector selectedControls = selectedControls();
    for (int i = 0; i < selectedControls.size(); i++) {
      final WidgetResizeControl control = (WidgetResizeControl) selectedControls.
        elementAt(i);
      control.selected(false);
    }
  }

  // widget add/delete stuff

  final WidgetResizeControl addWidget(final Widget widget, final int x, final int y, final boolean select,
          final boolean loadingWidget) {
    // Wraps a widget in a new WidgetResizeControl, places it at (x,y) and zooms it from 1.0 to the
    // current zoom; returns the control, or null when the widget is not a Component or setup
    // throws.
    try {

      if (widget instanceof Component) {
        final Component comp = (Component) widget;

        final Dimension size = comp.getSize();
        final WidgetResizeControl control = new WidgetResizeControl((Component) widget, this);

        // hidden while it is being set up
        control.setVisible(false);

        // Index 0 puts the control first in the child list; handleSaveWidgetsEvent walks the list
        // in reverse, so the earliest added widgets are saved first.
        add(control, 0);

        // new widgets get the control's preferred size; widgets being loaded
        // keep the size they were loaded with
        if (select || ! loadingWidget) {
          // Brand-new widgets take the control's preferred size, while loaded widgets keep the
          // size their record gave them.
          control.setSize(control.getPreferredSize());
        }
        else {
          control.setSize(size);
        }
        control.setLocation(x, y);
        control.validate();
        control.setVisible(true);

        // oldZoom 1.0 means a new widget is treated as drawn at zoom 1.0; at zoom 1.0 this returns
        // at once and nothing is recorded.
        zoomWidget(control, true, loadingWidget, 1.0, zoomFactor);

        if (select) {
          newWidget = control;
          // restrictDrag measures the new widget's drag from these bounds.
          newWidget.originalBounds = newWidget.getBounds();
          if (! InterfaceUtils.crosshairCursorIsBuggy() && !kioskMode)
            newWidget.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }

        return control;
      }
    } catch (final Exception ex) {
      Exceptions.handle(ex);
    }
    return null;
  }

  // events:

  @Override
  public void handleActionEvent(final ActionEvent e) {
    // The source is matched by class name, so only edit controls of exactly that class raise the
    // edit event.
    if (e.getSource().getClass().getName().equals("nLogo.window.EditControl"))
      new EditWidgetEvent(this, false).raise();
  }

  /**
   * Called when editing a widget ends: mouse releases are honoured again, the edited widget is
   * unselected, and a cancelled edit of a freshly created widget removes that widget.
   */
  public void editWidgetFinished(final Editable target, final boolean cancelled) {
    ignoreMouseReleased = false;
    if (target instanceof Component && ((Component) target).getParent() instanceof WidgetResizeControl)
      ((WidgetResizeControl) ((Component) target).getParent()).selected(false);
    if (cancelled)
      if (newWidget != null) {
        removeWidget(newWidget);
        InterfaceUtils.revalidate(this);
      }
    setForegroundControl();
  }

  /**
   * The creation control whose widget type a left press will create; null means a press starts a
   * rubber-band selection instead.
   */
  private CreationContEventRaiser widgetCreationControl = null;
  private boolean sliderEventOnReleaseOnly = false;
  private boolean shiftWidgets = false;

  // remembers which widget creation control is currently selected
  public void handleCreationContEvent(final CreationContEvent e) {
    // A selected raiser becomes current; deselecting the current one clears it, and deselecting
    // any other raiser leaves the current one in place.
    final CreationContEventRaiser r = (CreationContEventRaiser) e.getSource();
    if (r.selected()) widgetCreationControl = r;
    else if (r == widgetCreationControl) widgetCreationControl = null;
  }

  /**
   * Passed to every SliderWidget created while loading.
   */
  public boolean sliderEventOnReleaseOnly() {
    return sliderEventOnReleaseOnly;
  }

  public void sliderEventOnReleaseOnly(final boolean sliderEventOnReleaseOnly) {
    this.sliderEventOnReleaseOnly = sliderEventOnReleaseOnly;
  }

  /**
   * Deletes the selected widgets that are Deleteable; selected ones that are not stay put.
   */
  public void handleDeleteSelectedEvent(final DeleteSelectedEvent e) {
    final Vector hitList = new Vector();
    final Vector selectedControls = selectedControls();
    for (int i = 0; i < selectedControls.size(); i++) {
      final WidgetResizeControl w = (WidgetResizeControl) selectedControls.elementAt(i);
      if (w.selected() && w.widgetControlled() instanceof Deleteable)
        hitList.addElement(w);
    }
    deleteWidgets(hitList);
  }

  void deleteWidget(final WidgetResizeControl target) {
    final Vector hitList = new Vector();
    hitList.addElement(target);
    deleteWidgets(hitList);
  }

  /**
   * Removes all widgets in the list, then raises at most one CompileAllEvent, even if several
   * removals need a recompile.
   */
  private final void deleteWidgets(final Vector hitList) {
    boolean needsRecompile = false;
    for (int i = 0; i < hitList.size(); i++) {
      final WidgetResizeControl w = (WidgetResizeControl) hitList.elementAt(i);
      removeWidget(w);
      if (w.widgetControlled() instanceof MoreSourceEventRaiser) {
        final MoreSourceEventRaiser r = (MoreSourceEventRaiser) w.widgetControlled();
        // recompile if the removed widget had errors in the code compiled previously;
        // slider, chooser and switch widgets are in the code namespace, so they
        // always need a recompile
        if (r.errorCount() > 0) needsRecompile = true;
      }
      // Sliders, choosers and switches get a recompile whether or not they had errors.
      if (w.widgetControlled() instanceof SliderWidget ||
              w.widgetControlled() instanceof ChoiceWidget ||
              w.widgetControlled() instanceof SwitchWidget ) needsRecompile = true;
    }
    // Another selected control, if any, becomes the foreground one once the deleted ones are gone.
    setForegroundControl();
    InterfaceUtils.revalidate(this);
    if (needsRecompile) new CompileAllEvent(this).raise();
  }

  // actual widget add/delete stuff:

  private final void removeWidget(final WidgetResizeControl widget) {
    // Only detaches the control; the zoom tables keep their entries for its widget.
    remove(widget);
  }

  /**
   * Draws the current rubber-band rectangle first in white, then in green, and leaves
   * oldSelectionRect null; paintChildren comes last so widgets are drawn over the rectangle.
   */
  @Override
  public void paintComponent(final Graphics g) {
    super.paintComponent(g);
    final Rectangle temp = selectionRect;
    oldSelectionRect = selectionRect; selectionRect = null;
    drawSelectionRect(g);
    selectionRect = temp; oldSelectionRect = null;
    drawSelectionRect(g);
    paintChildren(g);
  }

  // widget save/load stuff

  void loadWidget(final Vector v) {
    // A record is a vector of strings: element 0 is the widget type, elements 1 and 2 its left and
    // top, and the widget's own load method reads the rest.
    try {
      // Records with fewer than three elements are skipped without error.
      if (v != null && 2 < v.size()) {
        // Coordinates may be written as decimals and are truncated, so "12.7" places the widget at
        // 12.
        final int x = (int) Double.valueOf((String) v.elementAt(1)).doubleValue();
        final int y = (int) Double.valueOf((String) v.elementAt(2)).doubleValue();
        final String type = (String) v.elementAt(0);
        if (type.equals("GRAPHICS-WINDOW")) {
          // A Boolean for shiftWidgets is appended to the record before the graphics window reads
          // it.
          try { v.addElement(Boolean.valueOf(shiftWidgets)); graphicsWindow.load(v);
          } catch (final RuntimeException ex) { Exceptions.handle(ex);
          }
          // The graphics window already has its control, so only the control's size and place are
          // set, and it is then zoomed with newWidget and loadingWidget true so its baselines are
          // recorded.
          graphicsWindow.getParent().setSize(graphicsWindow.getComponent().getSize());
          enforceMinimumAndMaximumWidgetSizes(graphicsWindow.getComponent());
          graphicsWindow.getParent().setLocation(x, y);
          // the widget was loaded unzoomed, so zoom it now
          zoomWidgetLocation((WidgetResizeControl) graphicsWindow.getParent(), true, true,
              1.0, zoomFactor);
          zoomWidgetSize((WidgetResizeControl) graphicsWindow.getParent(), true, true,
              1.0, zoomFactor);
          zoomWidgetFont((WidgetResizeControl) graphicsWindow.getParent(), true, true,
              1.0, zoomFactor);
        } else if (type.equals("CC-WINDOW") && commandCenter != null) {
          // The command center is zoomed in location and size but not in font.
          try { ((Saveable) commandCenter).load(v);
          } catch (final RuntimeException ex) { Exceptions.handle(ex);
          }
          // The control is sized to the command center's loaded size before limits are enforced on
          // the command center itself.
          commandCenter.getParent().setSize(commandCenter.getSize());
          enforceMinimumAndMaximumWidgetSizes(commandCenter);
          commandCenter.getParent().setLocation(x, y);
          zoomWidgetLocation((WidgetResizeControl) commandCenter.getParent(), true, true,
              1.0, zoomFactor);
          zoomWidgetSize((WidgetResizeControl) commandCenter.getParent(), true, true,
              1.0, zoomFactor);
        } else {
          // An unknown type leaves newGuy null and the record is ignored; a RuntimeException in a
          // widget's load is handled here, so one bad record does not stop the rest.
          Object newGuy = null;
          try { if (type.equals("MONITOR"))
                  newGuy = new MonitorWidget().load(v);
                else if (type.equals("PLOT"))
                  newGuy = graphManager.createUntitledGraph().load(v);
                else if (type.equals("SLIDER"))
                  newGuy = new SliderWidget(sliderEventOnReleaseOnly).load(v);
                else if (type.equals("SWITCH"))
                  newGuy = new SwitchWidget().load(v);
                else if (type.equals("CHOICE"))
                  newGuy = new ChoiceWidget().load(v);
                else if (type.equals("TEXTBOX"))
                  newGuy = new TextBoxWidget().load(v);
                else if (type.equals("BUTTON"))
                  newGuy = new SaveableButtonWidget().load(v);
              } catch (final RuntimeException ex) { Exceptions.handle(ex);
          }
          // Loaded widgets are added with select=false and loadingWidget=true, keeping their
          // loaded size and recording zoom baselines.
          if (newGuy != null) {
            enforceMinimumAndMaximumWidgetSizes((Component) newGuy);
            addWidget((Widget) newGuy, x, y, false, true);
          }
        }
      }
    } catch (final Exception ex) {
      Exceptions.handle(ex);
    }
  }

  /**
   * Clears the interface before a new load: selection first, then removal, then the zoom tables of
   * the removed widgets.
   */
  public void handleLoadBeginEvent(final LoadBeginEvent e) {
    synchronized (this) {
      unselectWidgets();
      removeExistingWidgets();
      forgetAllZoomInfo();
    }
  }

  /**
   * The panel is hidden while records are loaded and shown and revalidated in the finally block,
   * so it reappears even when loading throws.
   */
  public void handleLoadWidgetsEvent(final LoadWidgetsEvent e) {
    try {
    synchronized (this) {
      final Vector v = e.widgets();
      if (v != null) {
        setVisible(false);
        final Enumeration enumeration = v.elements();
        while (enumeration.hasMoreElements()) loadWidget((Vector) enumeration.nextElement());
      }
    }
    }
    finally { setVisible(true);
      InterfaceUtils.revalidate(this);
    }
  }

  /**
   * Hands the raiser an ordered list: graphics window, then command center if present, then the
   * other Saveable widgets from the last child to the first.
   */
  public void handleSaveWidgetsEvent(final SaveWidgetsEvent e) {
    final SaveWidgetsEventRaiser r = (SaveWidgetsEventRaiser) e.getSource();
    final Vector widgets = new Vector();
    widgets.addElement(graphicsWindow);
    if (commandCenter != null) widgets.addElement(commandCenter);
    // traverse the Z order reversed, so widgets are saved back-to-front
    final Component[] comps = getComponents();
    // contains skips the graphics window and command center, which are already in the list, so no
    // widget is saved twice.
    for (int i = comps.length - 1; i >= 0; i--)
      if (comps[i] instanceof WidgetResizeControl) {
        final WidgetResizeControl control = (WidgetResizeControl) comps[i];
        final Component widget = control.widgetControlled();
        // the graphics and command center widgets are already in the list
        if (widget instanceof Saveable)
          if (! widgets.contains(widget))
            widgets.addElement(widget);
      }
    r.setWidgets(widgets);
  }

  // widget removal stuff

  private final void removeExistingWidgets() {
    // Removes the saveable, deletable widgets, leaving any other controls in place.
    try {
    // Running jobs are stopped before their widgets are removed.
    new RemoveAllJobsEvent(this).raise();
    // The array is a snapshot taken before any removal, so removing controls does not shift the
    // loop's indexes.
    final Component[] comps = getComponents();
    setVisible(false);
    for (int i = 0; comps.length != i; i++)
      if (comps[i] instanceof WidgetResizeControl) {
        final WidgetResizeControl control = (WidgetResizeControl) comps[i];
        if (control.widgetControlled() instanceof Saveable &&
            control.widgetControlled() instanceof Deleteable) removeWidget(control);
      }
    }
    catch (final Exception ex) { Exceptions.handle(ex);
    }
    finally { setVisible(false);
    }
  }

  /**
   * Clamps a component's size between its minimum and maximum; for example 30x400 with minimum
   * 50x20 and maximum 300x300 becomes 50x300, and setSize is called only when something changed.
   */
  private final void enforceMinimumAndMaximumWidgetSizes(final Component component) {
    final Dimension size = component.getSize();
    boolean changed = false;
    final Dimension minimumSize = component.getMinimumSize();
    if (size.width < minimumSize.width) {
      size.width = minimumSize.width; changed = true;
    }
    if (size.height < minimumSize.height) {
      size.height = minimumSize.height; changed = true;
    }
    final Dimension maximumSize = component.getMaximumSize();
    if (maximumSize != null) {
      // A maximum of zero or less, or a null maximum, means no upper limit.
      if (size.width > maximumSize.width && maximumSize.width > 0) {
        size.width = maximumSize.width; changed = true;
      }
      if (size.height > maximumSize.height && maximumSize.height > 0) {
        size.height = maximumSize.height; changed = true;
      }
    }
    if (changed) component.setSize(size);
  }

  //zooming stuff

  private double zoomFactor = 1.0;

  /**
   * Current zoom, the factor all stored baselines are scaled to; 1.0 means unzoomed.
   */
  public double zoomFactor() { return zoomFactor; }

  // for each widget, the original size, location and font, and the zoom
  // factor at which each was recorded

  private Hashtable sizes = new Hashtable();
  /**
   * Each pair maps a widget to its baseline value and the zoom that baseline was recorded at; keys
   * are the widgets, not their resize controls.
   */
  private Hashtable sizeZooms = new Hashtable();

  private Hashtable locations = new Hashtable();
  private Hashtable locationZooms = new Hashtable();

  private Hashtable fonts = new Hashtable();
  private Hashtable fontZooms = new Hashtable();

  /**
   * Clears the selection and zooms every widget from the current factor to the raiser's factor.
   */
  public void handleZoomEvent(final ZoomEvent e) {
    synchronized (this) {
      unselectWidgets();
      final ZoomEventRaiser r = (ZoomEventRaiser) e.getSource();
      zoomWidgets(r.zoomFactor());
      InterfaceUtils.revalidate(this);
    }
  }

  // this is how we learn that the location of the widget resize control,
  // or the size or font of the widget, has changed since we last zoomed it.
  public void handleDirtyEvent(final DirtyEvent e) {
    // Only raisers that are Components can have zoom info, so other sources are ignored.
    synchronized (this) {
      final DirtyEventRaiser r = (DirtyEventRaiser) e.getSource();
      if (r instanceof Component)
        updateZoomInfo((Component) r);
    }
  }

  /**
   * Each widget is zoomed from the old factor, so zoomFactor is set only after the loop; setting
   * it first would make every zoomWidget call see equal zooms and do nothing.
   */
  private final synchronized void zoomWidgets(final double newZoom) {
    try {
      setVisible(false);
      final Component[] comps = getComponents();
      for (int i = 0; i < comps.length; i++)
        if (comps[i] instanceof WidgetResizeControl) {
          final WidgetResizeControl control = (WidgetResizeControl) comps[i];
          zoomWidget(control, false, false, zoomFactor, newZoom);
        }
      zoomFactor = newZoom;
    }
    catch (final Exception ex) {
      Exceptions.handle(ex);
    }
    finally {
      setVisible(true);
    }
  }

  /**
   * Scales size, then location, then font; newWidget and loadingWidget decide whether baselines
   * are recorded and whether size and location are applied.
   */
  private final void zoomWidget(final WidgetResizeControl control, final boolean newWidget,
                          final boolean loadingWidget, final double oldZoom, final double newZoom) {
    // Equal zooms change nothing, so adding a widget at zoom 1.0 records no baselines here.
    if (oldZoom == newZoom) return;

    try {
      zoomWidgetSize(control, newWidget, loadingWidget, oldZoom, newZoom);
      zoomWidgetLocation(control, newWidget, loadingWidget, oldZoom, newZoom);
      zoomWidgetFont(control, newWidget, loadingWidget, oldZoom, newZoom);
    } catch (final Exception ex) { Exceptions.handle(ex);
    }
  }

  /**
   * The new size is always computed from the baseline, so rounding does not pile up: width 101 at
   * 1.0 becomes 152 at 1.5 and returns to 101 at 1.0, while scaling 152 back directly would give
   * 102.
   */
  private final void zoomWidgetSize(final WidgetResizeControl control, final boolean newWidget, final boolean loadingWidget,
                              final double oldZoom, final double newZoom) {
    final Component component = control.widgetControlled();
    Dimension originalSize = (Dimension) sizes.get(component);
    Double originalZoom = (Double) sizeZooms.get(component);
    // With no baseline yet, the widget's current size at oldZoom becomes the baseline.
    if (originalSize == null) {
      originalSize = component.getSize();
      originalZoom = new Double(oldZoom);
      // A widget just created by the user (newWidget true, loadingWidget false) keeps its
      // preferred size and gets no baseline; one is recorded on its first zoom after that.
      if (! newWidget || loadingWidget) {
        sizes.put(component, originalSize);
        sizeZooms.put(component, originalZoom);
      }
    }

    // The new size is applied to the control, not to the widget inside it.
    if (! newWidget || loadingWidget)
      control.setSize(zoomSize(originalSize, originalZoom.doubleValue(), newZoom));

    // lay out subcomponents that depend on the control's size
    control.doLayout();

  }

  /**
   * Scales both sides by newZoom/oldZoom and rounds up; 100x50 at 1.0 becomes 150x75 at 1.5.
   */
  Dimension zoomSize(final Dimension originalSize, final double oldZoom, final double newZoom) {
    return new Dimension((int) Math.ceil(originalSize.width * newZoom / oldZoom),
                            (int) Math.ceil(originalSize.height * newZoom / oldZoom));
  }

  /**
   * Scales a size given at zoom 1.0 to the current zoom.
   */
  Dimension zoomSize(final Dimension originalSize) {
    return zoomSize(originalSize, 1.0, zoomFactor);
  }

  /**
   * Works like zoomWidgetSize, but for the control's unselected location.
   */
  private final void zoomWidgetLocation(final WidgetResizeControl control, final boolean newWidget, final boolean loadingWidget,
                                  final double oldZoom, final double newZoom) {
    final Component component = control.widgetControlled();
    Point originalLocation = (Point) locations.get(component);
    Double originalZoom = (Double) locationZooms.get(component);
    // getUnselectedLocation gives the same baseline whether or not the control is selected.
    if (originalLocation == null) {
      originalLocation = control.getUnselectedLocation();
      originalZoom = new Double(oldZoom);
      if (! newWidget || loadingWidget) {
        locations.put(component, originalLocation);
        locationZooms.put(component, originalZoom);
      }
    }
    if (! newWidget || loadingWidget)
      control.setLocation(zoomLocation(originalLocation, originalZoom.doubleValue(), newZoom));
  }

  /**
   * Scales both coordinates by newZoom/oldZoom and rounds up; (10,21) from 1.0 to 1.5 becomes
   * (15,32).
   */
  private final Point zoomLocation(final Point originalLocation, final double oldZoom, final double newZoom) {
    return new Point((int) Math.ceil(originalLocation.x * newZoom / oldZoom),
                        (int) Math.ceil(originalLocation.y * newZoom / oldZoom));
  }

  /**
   * Stores the font baseline on first use, then rescales the font, descending into subcomponents
   * when the widget asks for it.
   */
  private final void zoomWidgetFont(final WidgetResizeControl control, final boolean newWidget, final boolean loadingWidget,
                              final double oldZoom, final double newZoom) {
    final Component component = control.widgetControlled();
    // zoomSubcomponents decides whether the fonts of the widget's children are stored and scaled
    // too.
    final boolean recursive = ((Widget) component).zoomSubcomponents();
    if (fonts.get(component) == null)
      storeComponentFont(component, recursive, newWidget, loadingWidget, oldZoom);
    // oldZoom here only serves as the recorded zoom for baselines still missing; the scale itself
    // comes from each stored baseline.
    scaleComponentFont(control.widgetControlled(), newZoom, oldZoom, recursive);
    // revalidate so the subcomponents get laid out for their new fonts
    if (recursive) control.validate();
  }

  // this has to be its own method so we can recurse
  private final void storeComponentFont(final Component component, final boolean recursive, final boolean newWidget,
                                  final boolean loadingWidget, final double oldZoom) {
    // the graphics window's font is only stored when it isn't a newly added
    // widget, or while loading
    if (! (component instanceof GraphicsWindowInterface) || (! newWidget || loadingWidget)) {
      fonts.put(component, component.getFont());
      fontZooms.put(component, new Double(oldZoom));
    }
    // When recursive, every descendant gets its own baseline at the same zoom.
    if (recursive && component instanceof Container) {
      final Container container = (Container) component;
      final Component[] comps = container.getComponents();
      for (int i = 0; i < comps.length; i++)
        storeComponentFont(comps[i], true, newWidget, loadingWidget, oldZoom);
    }
  }

  /**
   * Scales the font from its baseline by newZoom over the baseline zoom, keeping the current face
   * and style; for example 12 points recorded at 1.0 becomes 9 at 0.75.
   */
  private final void scaleComponentFont(final Component component, final double newZoom, final double oldZoom,
                                  final boolean recursive) {
  // Children added after the baseline was taken get one here, recorded at oldZoom.
  if (fonts.get(component) == null)
    storeComponentFont(component, recursive, false, false, oldZoom);
  final Font originalFont = (Font) fonts.get(component);
  final double originalZoom = ((Double) fontZooms.get(component)).doubleValue();
  final Font currentFont = component.getFont();
  component.invalidate();
  // Rounding up: 11 points recorded at 0.75, zoomed to 0.5, gives ceil(7.33) = 8.
  int newSize = (int) Math.ceil(originalFont.getSize() * newZoom / originalZoom);
  // 8 point text is illegible on the classic Mac OS, so up it to 9 points.
  if (newSize == 8 && eightPointFontIsIllegible) newSize = 9;
  component.setFont(new Font(currentFont.getName(), currentFont.getStyle(), newSize));
  if (recursive && component instanceof Container) {
    final Container container = (Container) component;
    final Component[] comps = container.getComponents();
    for (int i = 0; i < comps.length; i++)
      scaleComponentFont(comps[i], newZoom, oldZoom, true);
  }
  }

  /**
   * Clears all size and location baselines and drops font baselines except those of the command
   * center and its descendants.
   */
  private final void forgetAllZoomInfo() {
    sizes = new Hashtable();
    sizeZooms = new Hashtable();
    locations = new Hashtable();
    locationZooms = new Hashtable();

    // Keys are enumerated from the table they are removed from.
    final Enumeration comps = fonts.keys();
    // the fonts of the command center and of any component inside it are kept;
    // the user can't modify them, so the stored info remains correct
    Class ccClass = null;
    // In kiosk mode ccClass stays null; the kioskMode test below short-circuits, so
    // hasAncestorOfClass never receives it.
    if (! kioskMode) {
      try {
        ccClass = Class.forName("nLogo.window.cc.RCCWidget");
      }
      catch(Exception ex) {
        throw new RuntimeException("couldn't instantiate nLogo.window.cc.RCCWidget: " + ex);
      }
    }
    while (comps.hasMoreElements()) {
      final Component comp = (Component) comps.nextElement();

      // In kiosk mode every font baseline is dropped.
      if (kioskMode || ! hasAncestorOfClass(comp, ccClass)) {
        fonts.remove(comp);
        fontZooms.remove(comp);
      }
    }
  }

  /**
   * Checks the component itself and then each parent in turn, returning false once the chain ends
   * in null.
   */
  private final boolean hasAncestorOfClass(final Component component, final Class theClass) {
    return (component != null &&
              (theClass.isInstance(component) || hasAncestorOfClass(component.getParent(), theClass)));
  }

  // forgets stored size and location info that no longer matches the widget's
  // current size or location at the current zoom, and the graphics window's font
  private final void updateZoomInfo(final Component component) {
    // Only widgets held by a WidgetResizeControl have zoom info to update.
    final Container parent = component.getParent();
    if (parent instanceof WidgetResizeControl) {
      final WidgetResizeControl control = (WidgetResizeControl) parent;

      // size stuff:
      Dimension storedSize = (Dimension) sizes.get(component);
      // If the current size no longer equals the scaled baseline, the user resized the widget and
      // the baseline is dropped; for example baseline 100x50 at 1.0 at zoom 2.0 expects 200x100,
      // so a widget resized to 220x100 loses its entry, and its next zoom records 220x100 at 2.0
      // as the new baseline.
      if (storedSize != null && ! component.getSize().equals(
          zoomSize(storedSize,
                      ((Double) sizeZooms.get(component)).doubleValue(),
                      zoomFactor))) {
        sizes.remove(component);
        sizeZooms.remove(component);
      }

      // location stuff:
      Point storedLocation = (Point) locations.get(component);
      // The same test for the control's unselected location.
      if (storedLocation != null && ! control.getUnselectedLocation().equals(
          zoomLocation(storedLocation,
                      ((Double) locationZooms.get(component)).doubleValue(),
                      zoomFactor))) {
        locations.remove(component);
        locationZooms.remove(component);
      }

      // font stuff:
      if (component instanceof GraphicsWindowInterface) {
        // The graphics window's font baseline is dropped on every dirty event, so it is recorded
        // again on the next zoom.
        fonts.remove(component);
        fontZooms.remove(component);
      }
    }
  }

  // Computes the bounds of a widget as they would be at zoom factor 1.0, as text:
  // left, top, right and bottom, one per line.
  public static String boundsString(final Component comp) {
    // The result holds four numbers, each followed by a newline: left, top, right and bottom, in
    // the order loadSize reads them back.
    final StringBuffer buf = new StringBuffer();

    // The parent's location is added, so a widget at (5,20) inside a control at (100,40) is
    // reported at (105,60).
    Rectangle r = comp.getBounds();
    // make the bounds relative to the parent's parent
    Component parent = comp.getParent();
    if (parent != null) {
      r.x += comp.getParent().getLocation().x;
      r.y += comp.getParent().getLocation().y;
    }

    // The container is looked up as the parent or grandparent; with neither, the raw bounds are
    // written.
    InterfaceWidgetContainer iWC = null;
    if (parent instanceof InterfaceWidgetContainer)
      iWC = (InterfaceWidgetContainer) parent;
    else if (parent != null && parent.getParent() instanceof InterfaceWidgetContainer)
      iWC = (InterfaceWidgetContainer) parent.getParent();

    if (iWC != null) {
        // A stored baseline is scaled to 1.0; otherwise the current value is divided by the zoom,
        // e.g. left 105 at zoom 2.0 gives ceil(52.5) = 53.
        Point originalLocation = (Point) iWC.locations.get(comp);
        Point unzoomedLocation;
        if (originalLocation == null)
          unzoomedLocation = iWC.zoomLocation(r.getLocation(), iWC.zoomFactor, 1.0);
        else
          unzoomedLocation = iWC.zoomLocation(originalLocation, ((Double) iWC.locationZooms.get(comp)).doubleValue(), 1.0);

        Dimension originalSize = (Dimension) iWC.sizes.get(comp);
        Dimension unzoomedSize;
        if (originalSize == null)
          unzoomedSize = iWC.zoomSize(r.getSize(), iWC.zoomFactor, 1.0);
        else
          unzoomedSize = iWC.zoomSize(originalSize, ((Double) iWC.sizeZooms.get(comp)).doubleValue(), 1.0);

        // The scaled values replace both the location and the size, so the right and bottom lines
        // below come from the zoom 1.0 size.
        r = new Rectangle(unzoomedLocation, unzoomedSize);
    }

    buf.append(r.x + "\n");
    buf.append(r.y + "\n");
    buf.append((r.x + r.width) + "\n");
    buf.append((r.y + r.height) + "\n");

    return buf.toString();
  }

  // returns the font size the widget would have at zoom factor 1.0
  public static int saveFont(final Component comp) {

    // Works like boundsString: the container is the parent or the grandparent.
    Component parent = comp.getParent();
    InterfaceWidgetContainer iWC = null;
    if (parent instanceof InterfaceWidgetContainer)
      iWC = (InterfaceWidgetContainer) parent;
    else if (parent.getParent() instanceof InterfaceWidgetContainer)
      iWC = (InterfaceWidgetContainer) parent.getParent();

    // Without a container the current size is returned unscaled.
    int size = comp.getFont().getSize();
    if (iWC != null) {
        final Font originalFont = (Font) iWC.fonts.get(comp);
        final Double originalZoom = (Double) iWC.fontZooms.get(comp);
        // The baseline size is divided by its recorded zoom, so 18 points recorded at 1.5 saves as
        // 12; without a baseline the current size is divided by the current zoom.
        if (originalFont != null)
          size = (int) Math.ceil(originalFont.getSize() / originalZoom.doubleValue());
        else
          size = (int) Math.ceil(size / iWC.zoomFactor);
    }

    return size;
  }

  // sizes a widget being loaded to the bounds in fields 1 to 4 of its record
  static void loadSize(final Component comp, final Vector v) {
    // Width is right minus left and height is bottom minus top, each truncated first; "10", "20",
    // "110", "70" give 100x50.
    comp.setSize(
        (int) Double.valueOf((String) v.elementAt(3)).doubleValue() - (int) Double.valueOf((String) v.elementAt(1)).doubleValue(),
        (int) Double.valueOf((String) v.elementAt(4)).doubleValue() - (int) Double.valueOf((String) v.elementAt(2)).doubleValue());
  }

  // A text as one field of a widget record: backslashes and newlines are escaped, and a text
  // that would make a blank line, which ends a record, gets a lone backslash in front.
  static String saveText(final String text) {
    // Each backslash is doubled and each newline becomes backslash-n, so loadText can tell escapes
    // from text.
    final StringBuffer buf = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      if (c == '\\') buf.append("\\\\");
      else if (c == '\n') buf.append("\\n");
      else buf.append(c);
    }
    // The prefix is a single backslash; an empty text is saved as a lone backslash and a text of
    // one space as backslash-space.
    return (buf.toString().trim().equals("") ? "\\" : "") + buf;
  }

  // reads back a text that saveText wrote
  static String loadText(final Object field) {
    // A backslash followed by n gives a newline and a backslash followed by any other character
    // except a space gives that character; a backslash at the end or before a space is dropped, so
    // the lone backslash from saveText reads back as empty and backslash-space as one space.
    final String s = (String) field;
    final StringBuffer buf = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      final char c = s.charAt(i);
      if (c != '\\') buf.append(c);
      else if (i + 1 < s.length() && s.charAt(i + 1) != ' ')
        buf.append(s.charAt(++i) == 'n' ? '\n' : s.charAt(i));
    }
    return buf.toString();
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can run inside
   * the class-caching expressions in doPopup and WidgetCreationMenuItem.
   */
  static Class classForName(final String s) { try { return Class.forName(s);
                                        } catch (final ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());
                                        }
                                      }

  // CONSTRUCTOR METHODS

  private GraphicsWindowInterface graphicsWindow;
  /**
   * Creates the plot widgets, both when loading PLOT records and when plots are made from the
   * popup.
   */
  GraphManager graphManager;

  /**
   * Builds a container with kiosk mode off.
   */
  public InterfaceWidgetContainer(
          GraphicsWindowInterface graphicsWindow, GraphManager graphManager) {
    this(graphicsWindow, graphManager, false, false);
  }

  /**
   * The graphics window and, if present, the command center are added at (0,0) as existing
   * widgets; zoomFactor is still 1.0 here, so no zooming or baselines happen yet.
   */
  public InterfaceWidgetContainer(
          GraphicsWindowInterface graphicsWindow, GraphManager graphManager, boolean kioskMode, boolean showOutputInKioskMode) {

    this.graphicsWindow = graphicsWindow;
    this.graphManager = graphManager;
    this.kioskMode = kioskMode;
    // in kiosk mode only an output widget (if wanted), otherwise the command center
    if (kioskMode) {
      // In kiosk mode without output, commandCenter stays null and nothing stands in for it.
      if (showOutputInKioskMode)
        commandCenter = new OutputWidget();
    }
    else
      try {
        // The command center class is loaded by name and built through its public no-argument
        // constructor; any failure becomes a RuntimeException that aborts construction.
        Class ccClass = Class.forName("nLogo.window.cc.RCCWidget");
        Constructor constructor = ccClass.getConstructor();
        commandCenter = (Component) constructor.newInstance();
      }
      catch (Exception ex) { throw
        new RuntimeException("couldn't instantiate nLogo.window.cc.RCCWidget: " + ex);
      }

    // Kiosk mode, or a platform where the crosshair cursor misbehaves, keeps the default cursor.
    if (! InterfaceUtils.crosshairCursorIsBuggy() && !kioskMode)
      setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

    setOpaque(true);
    setBackground(java.awt.Color.white);

    addMouseListener(this);
    addMouseMotionListener(this);
    // With no layout manager, widgets keep the exact positions set by addWidget, dragging and
    // zooming.
    setLayout(null);
    addWidget(graphicsWindow, 0, 0, false, false);
    if (commandCenter != null)
      addWidget((Widget) commandCenter, 0, 0, false, false);
  }


  /**
   * A popup item that creates one widget type at the spot where the popup was opened.
   */
  static class WidgetCreationMenuItem extends MenuItem {
    final InterfaceWidgetContainer container;
    WidgetCreationMenuItem(
            final InterfaceWidgetContainer container,
            final String name, final Class widgetClass,
            final int x, final int y) {
      super(name);
      this.container = container;
      addActionListener(new ActionListener() {
        public final void actionPerformed(final java.awt.event.ActionEvent e) {
          try {
            // The flag stays set until editWidgetFinished clears it.
            container.ignoreMouseReleased = true;
            // Plots come from the graph manager; every other type is built by its no-argument
            // constructor.
            final Widget widget =
                    // plots are created through the graph manager
                    (widgetClass == (graphWidgetClass != null ? graphWidgetClass : (graphWidgetClass = classForName("nLogo.window.graphing.GraphWidget"))) ?
                    (Widget) container.graphManager.createUntitledGraph() :
                    (Widget) widgetClass.newInstance());

            // select=true makes the new control the container's newWidget, which the following
            // lines finish the same way mouseReleased does.
            final WidgetResizeControl control = container.addWidget(widget, x, y, true, false);
            InterfaceUtils.revalidate(container);
            control.selected(true);
            control.foreground();
            new EditWidgetEvent(container, true).raise();
            // Clearing newWidget means later drags no longer move this widget.
            container.newWidget.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            container.newWidget = null;
          } catch (final Exception ex) { Exceptions.handle(ex);
          }
        }
      });
    }
  }
}
