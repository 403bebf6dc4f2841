/*
 * Shows the world on screen through a GraphicsPainter, keeps the component sized to whole patches
 * at one patch size, and turns mouse pixels into world coordinates for the mouse accessors and the
 * inspect context menu. Partial redraws arrive as PartialUpdateAWTEvents on the AWT queue, and the
 * sender may wait on the event until the redraw finishes. Load, shape and compiler events either
 * rebuild the turtle image cache or, at load-begin, replace the painter outright. While a load
 * runs, the view stays hidden from load-begin until load-end.
 */
package nLogo.window;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import nLogo.agent.Agent;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.PartialUpdateAWTEvent;
import nLogo.awt.WidgetComponent;
import nLogo.event.AddShapeEvent;
import nLogo.event.AddShapeEventHandler;
import nLogo.event.AddShapeEventRaiser;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventHandler;
import nLogo.event.CompilerEventRaiser;
import nLogo.event.DirtyEventRaiser;
import nLogo.event.FileSavedEventRaiser;
import nLogo.event.IconifiedEvent;
import nLogo.event.IconifiedEventHandler;
import nLogo.event.InspectAgentEvent;
import nLogo.event.InspectAgentEventRaiser;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.LoadEndEvent;
import nLogo.event.LoadEndEventHandler;
import nLogo.event.LoadShapesEvent;
import nLogo.event.LoadShapesEventHandler;
import nLogo.event.RemovePrimJobsEventRaiser;
import nLogo.event.RemoveShapeEvent;
import nLogo.event.RemoveShapeEventHandler;
import nLogo.event.RemoveShapeEventRaiser;
import nLogo.event.SaveShapesEvent;
import nLogo.event.SaveShapesEventHandler;
import nLogo.event.SaveShapesEventRaiser;
import nLogo.event.WidgetSizeEventRaiser;
import nLogo.shapes.ShapeModel;
import nLogo.util.Exceptions;

public class GraphicsWindow
		extends WidgetComponent
		implements
		ActionListener,
		RemovePrimJobsEventRaiser,
		WidgetSizeEventRaiser,
		DirtyEventRaiser,
		AddShapeEventRaiser,
		RemoveShapeEventRaiser,
		FileSavedEventRaiser,
		InspectAgentEventRaiser,
		LoadShapesEventHandler,
		LoadEndEventHandler,
		SaveShapesEventHandler,
		AddShapeEventHandler,
		RemoveShapeEventHandler,
		LoadBeginEventHandler,
		CompilerEventHandler,
		IconifiedEventHandler {
	
	/**
	 * Supplies the world, the shape list and the optional shapes manager used by the handlers
	 * below.
	 */
	private final Engine nle;
	private final GraphicsWidget graphicsWidget;
	/**
	 * Replaced by handleLoadBeginEvent on each model load, so a reference held elsewhere points at
	 * the old, detached painter after a load.
	 */
	public GraphicsPainter graphicsPainter;

	/**
	 * Set only by IconifiedEvents whose source is this component's frame; while true,
	 * updateDisplay draws nothing.
	 */
	private boolean iconified = false;
	
	@SuppressWarnings("deprecation")
	protected void processEvent (AWTEvent e) {
		if (e instanceof PartialUpdateAWTEvent && e.getSource() == this) {
			try {
				updateDisplay();
			} catch (RuntimeException ex) {
				Exceptions.handle(ex);
			}finally{
				// wake any thread waiting on this update event
				synchronized (e) {
					e.notifyAll();
				}
			}
		} else {
			super.processEvent(e);
		}
	}
	
	/**
	 * When the view can't be seen, every patch is marked dirty instead of drawn, so a later
	 * visible paint redraws all of them.
	 */
	void updateDisplay() {
		if (isShowing() && !iconified) {
			graphicsPainter.updatePartial();
		} else {
			nle.world.markAllPatchesDirty();
		}
	}
	public boolean cached(){
		return graphicsPainter.cachedOn();
	}

	public void cached(boolean cached){
		graphicsPainter.cachedOnNew(cached);
	}

	public Dimension getPreferredSize(Font font) { return new Dimension(0, 0); }
	public boolean needsPreferredWidthFudgeFactor() { return false; }
	public Dimension getMinimumSize() { return new Dimension(25, 25); }

	/**
	 * Patch counts times patch size, truncated to whole pixels; e.g. 21 by 21 patches at size 13
	 * gives 273 by 273.
	 */
	public Dimension getCalculatedSize () {
		int width = (int) (graphicsPainter.screenSizeX() * graphicsPainter.patchSize());
		int height = (int) (graphicsPainter.screenSizeY() * graphicsPainter.patchSize());
		return new Dimension(width, height);
	}
	/**
	 * A size change becomes a new patch size, the larger of the two per-axis ratios, and the
	 * bounds are then recomputed from it; e.g. with 21 by 21 patches a request of 420 by 210 gives
	 * patch size 20 and final bounds of 420 by 420. Moves that keep the size skip the rescale.
	 */
	public void setBounds (int x, int y, int width, int height) {
		try {
	    if (width != getSize().width || height != getSize().height) {
		    graphicsPainter.patchSizeNew
		    (Math.max(((double) width / graphicsPainter.screenSizeX()),
					  ((double) height / graphicsPainter.screenSizeY())));
		        width = (int) (graphicsPainter.screenSizeX() * graphicsPainter.patchSize());
		        height = (int) (graphicsPainter.screenSizeY() * graphicsPainter.patchSize());
	    }
	    super.setBounds(x, y, width, height);
		} catch (Exception ex) {
			Exceptions.handle(ex);
		}
	}
	public void setBounds(Rectangle r) { setBounds(r.x, r.y, r.width, r.height); }
	public void handleIconifiedEvent(IconifiedEvent e) {
	    if (e.getSource() == InterfaceUtils.getFrame(this)) {
				iconified = e.iconified();
	    }
	}

	public void paintComponent (Graphics g) {
		if (isShowing() && nle != null) {
			graphicsPainter.paint(g);
		} else {
			nle.world.markAllPatchesDirty();
		}
	}

    /**
     * Replaces the whole shape list with the loaded shapes in their given order, refreshes the
     * shapes manager if one exists and selects the shape named default, then marks all patches
     * dirty so the repaint redraws every turtle with the new shapes.
     */
    public synchronized void handleLoadShapesEvent(LoadShapesEvent e) {
	nle.shapeList.clearShapes();
	Vector shapesV = e.shapes;
	Enumeration shapes = shapesV.elements();
	while( shapes.hasMoreElements() ){
	    ShapeModel shape = (ShapeModel) shapes.nextElement();
	    nle.shapeList.addNewShape(shape);
	}
	if( nle.shapesManager != null ){
	    nle.shapesManager.update();
	    nle.shapesManager.selectShapeName("default");
	}
	nle.world.markAllPatchesDirty();
	repaint();
    }
	
    public synchronized void handleSaveShapesEvent(SaveShapesEvent e) {
	SaveShapesEventRaiser r = (SaveShapesEventRaiser) e.getSource();
	// The turtle image cache is rebuilt before the shape list is handed to the raiser that asked
	// for it.
	graphicsPainter.turtleDrawer.resetCache(graphicsPainter.patchSize());
	r.setShapeList(nle.shapeList);
    }
	
    public synchronized void handleAddShapeEvent(AddShapeEvent e) {
	// Cached turtle images may use a changed shape, so the cache is rebuilt at the current patch
	// size before repainting.
	graphicsPainter.turtleDrawer.resetCache(graphicsPainter.patchSize());
	repaint();
    }
	
    public synchronized void handleRemoveShapeEvent(RemoveShapeEvent e) {
	graphicsPainter.turtleDrawer.resetCache(graphicsPainter.patchSize());
	repaint();
    }
		
	/**
	 * Hides the view and binds a fresh painter to the engine's current world and shape list; the
	 * view stays hidden until handleLoadEndEvent, which ModelLoader raises after the shapes
	 * section.
	 */
	public synchronized void handleLoadBeginEvent(LoadBeginEvent e) {
		setVisible(false);
		graphicsPainter.detach();
		graphicsPainter = new GraphicsPainter(nle, nle.world);
		graphicsPainter.attach(this, nle.shapeList);
	    graphicsPainter.turtleDrawer.resetCache(graphicsPainter.patchSize());
	}
	
	public synchronized void handleLoadEndEvent(LoadEndEvent e) {
	    // Patches start clear after a load, and only then is the view shown again.
	    nle.world.markAllPatchesClear();
	    setVisible(true);
	}

	public synchronized void handleCompilerEvent(CompilerEvent e) {
		CompilerEventRaiser r = (CompilerEventRaiser) e.getSource();
		// Only a compile coming from the procedures window resets the turtle image cache.
		if (r.widget() instanceof ProceduresWindowInterface) {
			graphicsPainter.turtleDrawer.resetCache(graphicsPainter.patchSize());
		}
	}

	public void mouseDown (boolean mouseDown) { this.mouseDown = mouseDown; }
	public boolean mouseDown () { return mouseDown; }
	public double mouseXCor () { return mouseXCor; }
	public void mouseXCor (double mouseXCor) { this.mouseXCor = mouseXCor; }
	public double mouseYCor () { return mouseYCor; }
	public void mouseYCor (double mouseYCor) { this.mouseYCor = mouseYCor; }

	/**
	 * The click point is translated to world coordinates, which also overwrites the stored mouse
	 * position; one item is added for the patch there, then, only if turtles are on it, a
	 * separator and one item per turtle from the last index of turtlesHere down to the first.
	 */
	void populateContextMenu(Menu menu, Point p) {
		p = new Point(p);
		xlatePointToXCorYCor(p);
		Patch patch = nle.world.getPatchAt(mouseXCor(), mouseYCor());
		menu.add(new AgentMenuItem(this, patch));
		for (int i = patch.turtlesHere.size() - 1; i >= 0; i--) {
			if (i == patch.turtlesHere.size() - 1) menu.add(new MenuItem("-"));
			Turtle turtle = (Turtle) patch.turtlesHere.elementAt(i);
			menu.add(new AgentMenuItem(this, turtle));
		}
	}

	// Implementation of java.awt.ActionListener
	public void actionPerformed(ActionEvent e) {
		// Each AgentMenuItem registers this window as its listener; choosing one raises an inspect
		// event carrying the agent and its class.
		AgentMenuItem item = (AgentMenuItem) e.getSource();
		new InspectAgentEvent(this, item.agent.getClass(), item.agent).raise();
	}
	
	public synchronized void mousePressed(MouseEvent e) {
		// A popup trigger goes to the superclass for the context menu; otherwise only the primary
		// button changes the mouse-down flag.
		if (e.isPopupTrigger()) {
			super.mousePressed(e);
		} else if (InterfaceUtils.button1Mask(e)) {
			mouseDown(true);
		}
	}

	public synchronized void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			super.mouseReleased(e);
		} else if (InterfaceUtils.button1Mask(e)) {
			mouseDown(false);
		}
	}
		
	public synchronized void mouseEntered(MouseEvent e) {
		mouseInside = true;
		Point p = e.getPoint();
		xlatePointToXCorYCor(p);
	}
		
	public synchronized void mouseExited(MouseEvent e) {
		mouseInside = false;
		Point p = e.getPoint();
		xlatePointToXCorYCor(p);
	}
		
	public synchronized void mouseDragged(MouseEvent e) {
		// Drag positions are recorded only while the pointer is inside, so a drag that leaves
		// keeps the clamped position recorded by mouseExited.
		if (mouseInside) {
			xlatePointToXCorYCor(e.getPoint());
		}
	}
		
	public synchronized void mouseMoved(MouseEvent e) {
		xlatePointToXCorYCor(e.getPoint());
	}
    
	/**
	 * The fraction across the view, shifted so the center is 0, is multiplied by the screen size;
	 * y is flipped because pixel rows grow downward. Results are clamped to [-(edge + .5), edge +
	 * .5), the top held just below the bound. E.g. with 21 patches, edge 10 and width 210, pixel 0
	 * gives -10.5 and pixel 210 gives 10.5, clamped to 10.4999999.
	 */
	private final void xlatePointToXCorYCor(Point p) {
		try {
			Rectangle rect = getBounds();
			double screenEdgeX = graphicsWidget.screenedgex();
			double dx = (double) p.x / rect.width;
			double newMouseX = graphicsPainter.screenSizeX() * (dx - .5);
			if (newMouseX < -(screenEdgeX + .5)) newMouseX = -(screenEdgeX + .5);
			else if (newMouseX >= screenEdgeX + .5) newMouseX = screenEdgeX + .4999999;
			mouseXCor(newMouseX);
			
			double screenEdgeY = graphicsWidget.screenedgey();
			double dy = (double) p.y / rect.height;
			double newMouseY = graphicsPainter.screenSizeY() * (.5 - dy);
			if (newMouseY < -(screenEdgeY + .5)) newMouseY = -(screenEdgeY + .5);
			else if (newMouseY >= screenEdgeY + .5) newMouseY = screenEdgeY + .4999999;
			mouseYCor(newMouseY);
		} catch (Exception ex) {
			Exceptions.handle(ex);
		}
	}
	
	private static class AgentMenuItem
			extends MenuItem {
		
		/**
		 * The agent this item inspects; the label is "inspect " followed by the agent's string
		 * form.
		 */
		Agent agent;
		private final GraphicsWindow window;
		
		AgentMenuItem(GraphicsWindow window, Agent agent) {
			super(new StringBuffer("inspect ").append(agent.toString()).toString());
			this.window = window;
			this.agent = agent;
			addActionListener(this.window);
		}
	}

	/**
	 * Mouse state written by the synchronized mouse handlers and read through the accessors above;
	 * coordinates are in world units from xlatePointToXCorYCor.
	 */
	boolean mouseDown = false;
	double mouseXCor = 0.0;
	double mouseYCor = 0.0;
	boolean mouseInside = false;

	/**
	 * The same create-and-attach steps run again in handleLoadBeginEvent for each load.
	 */
	public GraphicsWindow (Engine nle, GraphicsWidget graphicsWidget) {
		this.nle = nle;
		this.graphicsWidget = graphicsWidget;
		graphicsPainter = new GraphicsPainter(nle, nle.world);
		graphicsPainter.attach(this, nle.shapeList);
	}
}
