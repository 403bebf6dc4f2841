/*
 * Draws a graph widget's pens into an offscreen image and copies that image to the screen, with a
 * coordinate readout that follows the mouse. Each plot call hands the point to the current pen,
 * then updateForNewPoint either widens the ranges and marks the whole image dirty, or draws just
 * the new segment onto gOff. paintComponent rebuilds the image through refresh whenever the dirty
 * flag is set. The axis ranges, barWidth and the offscreen image are shared by the drawing,
 * autoscaling and histogram code. Histograms need beginHistogram, then nextHistogramValue for each
 * value, then endHistogram.
 */
package nLogo.window.graphing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.WidgetCanvas;
import nLogo.util.Utils;
import nLogo.window.InterfaceColors;

public class GraphPlot extends WidgetCanvas {
    /**
     * When auto-plot widens the x range with the safety flag on, the distance from the fixed bound
     * is scaled by this; e.g. xMin 0 and a point at x 8 give d = 8 * 1.25 = 10, so xMax becomes
     * 10.
     */
    private static final double AUTOPLOT_X_FACTOR = 1.25; // +25%
    /**
     * Applied to the y range under the same safety flag that fitGraphToPoint uses for x.
     */
    private static final double AUTOPLOT_Y_FACTOR = 1.10; // +10%

    /**
     * The range setters and createPen skip owner when it is null, but the constructor, resetPen
     * and export use it directly.
     */
    private GraphWidget owner;

    // set when the offscreen image must be redrawn
    private boolean dirty = false ;

    // mouse tracking
    private boolean mouseHere = false ;
    /**
     * Stays null until the first mouse event; drawMouseCoords runs only while mouseHere is true,
     * and every handler that sets mouseHere to true also sets mouseLoc.
     */
    private Point mouseLoc = null ;

    // pen vars
    GraphPen currentPen ;
    /**
     * Keyed by the lowercased display name, so lookups ignore case; refresh and export walk this
     * table, so they see pens in hashtable order rather than creation order.
     */
    private final Hashtable penHash = new Hashtable() ;
    /**
     * Keeps pens in the order they were added, for enumeratePens and the penVector getter.
     */
    private final Vector penVector = new Vector() ;

    // display vars
    private boolean autoPlotOn ;
    /**
     * The plotted ranges; the screen conversions map xMin and yMax to pixel 0, and xMax and yMin
     * to the last pixel.
     */
    private double xMin, xMax, yMin, yMax ;

    // graphics vars
    Image offScreenImage ;
    Graphics gOff ;

    // histogram vars
    private int numBars = 10 ;
    /**
     * Count per histogram bin, allocated by beginHistogram or by bars(Vector).
     */
    private int[] bars ;
    private double barWidth ;
    /**
     * Largest bin count seen, used by endHistogram to raise yMax.
     */
    private int histMax ;

    /**
     * Only marks the image stale and schedules a repaint; the rebuild happens later in
     * paintComponent, on the painting thread.
     */
    synchronized void dirty() {
        dirty = true ;
        repaint() ;
    }

    /**
     * Synchronized with refresh and updatePartial so neither can draw on gOff while it is being
     * disposed.
     */
    public synchronized void removeNotify() {
        if (gOff != null) {
            gOff.dispose() ;
            gOff = null ;
        }
        if (offScreenImage != null) {
            offScreenImage.flush() ;
            offScreenImage = null ;
        }
        // with no offscreen image left, new points wait for the next full refresh
        dirty = true ;
        super.removeNotify() ;
    }

    public void mouseDragged(MouseEvent e) {
        mouseLoc = e.getPoint() ;
        // A drag can continue outside the component, so visibility is recomputed from the bounds;
        // e.g. with width 200, x = 200 hides the readout.
        mouseHere = ((mouseLoc.x >= 0) && (mouseLoc.y >= 0) &&
                (mouseLoc.x < getBounds().width) &&
                (mouseLoc.y < getBounds().height)) ;
        repaint() ;
    }

    public void mouseMoved(MouseEvent e) {
        mouseHere = true ;
        mouseLoc = e.getPoint() ;
        repaint() ;
    }

    public void mouseEntered(MouseEvent e) {
        mouseHere = true ;
        mouseLoc = e.getPoint() ;
        repaint() ;
    }

    public void mouseExited(MouseEvent e) {
        mouseHere = false ;
        repaint() ;
    }

    //## Begin pen vars ##
    public GraphPen currentPen() { return currentPen ; }

    /**
     * Lowercases the name to match the keys, so "Pen" and "pen" find the same pen.
     */
    GraphPen getPen(String name) {
        return (GraphPen) penHash.get(name.toLowerCase()) ;
    }

    Vector penVector() { return penVector ; }
    /**
     * Replaces every pen with a clone of the given ones and keeps currentPen as it was; clones
     * whose names differ only in case all stay in the vector, but only the last one is kept in the
     * table.
     */
    void penVector(Vector n) {
        penVector.removeAllElements() ;
        penHash.clear() ;
        for (int i = 0; i < n.size(); i++) {
            GraphPen pen = (GraphPen)((GraphPen) n.elementAt(i)).clone() ;
            penVector.addElement(pen) ;
            penHash.put(pen.displayName().toLowerCase(), pen) ;
        }
    }

    Enumeration enumeratePens() { return penVector.elements() ; }
    /**
     * A second pen with the same name replaces the first in the table but both stay in the vector;
     * makeDefault is stored as the temporary flag that resetPen later reads.
     */
    GraphPen createPen(String name, boolean makeDefault) {
        GraphPen pen = new GraphPen(this) ;
        pen.displayName(name) ;
        pen.temporary(makeDefault) ;
        penHash.put(name.toLowerCase(), pen) ;
        penVector.addElement(pen) ;
        if (owner != null)
            owner.penList.addPen(pen) ;
        return pen ;
    }
    //## End pen vars ##

    //## Begin display vars ##
    void autoPlotOn(boolean n) { autoPlotOn = n ; }
    boolean autoPlotOn() { return autoPlotOn ; }

    void xMin(double n) {
        // Each setter also sends the new bound to the owner as a label, e.g. 10 becomes "10.0".
        xMin = n ;
        if (owner != null)
            owner.xMinLabel(Double.toString(n)) ;
    }
    double xMin() { return xMin ; }

    void xMax(double n) {
        xMax = n ;
        if (owner != null)
            owner.xMaxLabel(Double.toString(n)) ;
    }
    double xMax() { return xMax ; }

    void yMin(double n) {
        yMin = n ;
        if (owner != null)
            owner.yMinLabel(Double.toString(n)) ;
    }
    double yMin() { return yMin ; }

    void yMax(double n) {
        yMax = n ;
        if (owner != null) owner.yMaxLabel(Double.toString(n)) ;
    }

    double yMax() { return yMax ; }

    private final boolean pointOnGraph(GraphPoint p) {
        return pointOnGraph(p.xcor(), p.ycor()) ;
    }

    /**
     * Inclusive on every side, so a point exactly on a bound needs no rescale.
     */
    private final boolean pointOnGraph(double x, double y) {
        return (x >= xMin() && x <= xMax() && y >= yMin() && y <= yMax()) ;
    }
    //## End display vars ##

    //## Begin drawing ##
    public void setBounds(int x, int y, int width, int height) {
        // A new size makes the cached image the wrong size; refresh compares its size with getSize
        // and makes a new one.
        super.setBounds(x, y, width, height) ;
        dirty() ;
    }

    public void setBounds(Rectangle r) {
        super.setBounds(r) ;
        dirty() ;
    }

    public void paintComponent(Graphics g) {
        // Rebuilding under the lock keeps updatePartial from drawing into an image that is being
        // replaced.
        synchronized (this) {
            if (dirty) {
                refresh() ;
                dirty = false ;
            }
        }
        // The readout is drawn straight onto g, not into the offscreen image, so it disappears on
        // the next paint without a redraw of the pens.
        g.drawImage(offScreenImage, 0, 0, null) ;
        if (mouseHere) {
            drawMouseCoords(g) ;
        }
    }

    private final void drawMouseCoords(Graphics g) {
        FontMetrics fontMetrics = InterfaceUtils.getFontMetrics(this) ;
        int fontHeight = fontMetrics.getAscent() ;
        /* rounds to x decimal places where x is:
           x = -floor( log10( width of one pixel in plot units ) ),
           so the shown precision follows the zoom factor.
         */
        int xPrecision =
                (int) - Math.floor(Math.log(fromScreenXCor(1) - fromScreenXCor(0)) /
                        Math.log(10)) ;
        // E.g. a width of 200 gives 199 pixel steps; over 0..10 one step is about 0.05, log10 is
        // about -1.3, floor gives -2, so two decimal places are shown.
        String xcor = Double.toString(Utils.approximate(fromScreenXCor(mouseLoc.x),
                xPrecision)) ;
        // With no decimal places Double.toString still ends in ".0", so two characters are cut;
        // e.g. 503.0 is shown as "503".
        if (xPrecision <= 0) {
            xcor = xcor.substring(0, xcor.length() - 2) ;
        }
        int xcorWidth = fontMetrics.stringWidth(xcor) ;

        // rounds to x decimal places where x is:
        // x = -floor( log10( height of one pixel in plot units ) )
        int yPrecision =
                (int) - Math.floor(Math.log(fromScreenYCor(0) - fromScreenYCor(1)) /
                        Math.log(10)) ;
        // Screen y grows downward, so fromScreenYCor(0) minus fromScreenYCor(1) is the positive
        // height of one pixel.
        String ycor = Double.toString(Utils.approximate(fromScreenYCor(mouseLoc.y),
                yPrecision)) ;
        if (yPrecision <= 0) {
            ycor = ycor.substring(0, ycor.length() - 2) ;
        }
        int ycorWidth = fontMetrics.stringWidth(ycor) ;

        // center the xcor string under the mouse
        int xx = mouseLoc.x - xcorWidth / 2 ;

        // keep the xcor string right of the ycor string and inside the right edge
        xx = Math.max(xx, ycorWidth) ;
        // The right-edge clamp comes after the left one, so when the two conflict the string stays
        // inside the right edge.
        xx = Math.min(xx, getBounds().width - xcorWidth) ;

        // the xcor string sits along the bottom edge
        int xy = getBounds().height - fontHeight + 1 ;

        // A background box is painted first so the digits stay readable over plotted lines.
        g.setColor(InterfaceColors.PLOT_BACKGROUND) ;
        g.fillRect(xx - 1, xy, xcorWidth + 1, fontHeight + 1) ;
        g.setColor(Color.black) ;
        // drawString takes the baseline, so offset by the font height
        g.drawString(xcor, xx, xy + fontHeight - 1) ;

        // Centres the ycor string vertically on the mouse before clamping.
        int yy = mouseLoc.y - fontHeight / 2 ;

        // if the ycor string runs above the top, make its top edge 0.
        yy = Math.max(yy, 0) ;
        // keep the ycor string above the xcor string at the bottom
        yy = Math.min(yy, getBounds().height - 2 * fontHeight) ;

        // The ycor string always starts at x = 0, which is why the xcor string is kept at least
        // ycorWidth from the left edge.
        int yx = 0 ;
        // background.
        g.setColor(InterfaceColors.PLOT_BACKGROUND) ;
        g.fillRect(yx, yy, ycorWidth + 1, fontHeight + 1) ;
        g.setColor(Color.black) ;
        g.drawString(ycor, yx, yy + fontHeight - 1) ;
    }

    /**
     * Reuses the image while the size is unchanged, but always takes a new Graphics; the
     * superclass paints into the image first, then every pen's points are drawn over it from
     * scratch.
     */
    private final synchronized void refresh() {
        Dimension size = getSize() ;
        if (offScreenImage == null ||
                offScreenImage.getWidth(this) != size.width ||
                offScreenImage.getHeight(this) != size.height) {
            if (offScreenImage != null) {
                offScreenImage.flush() ;
                offScreenImage = null ;
            }
            offScreenImage = createImage(size.width, size.height) ;
        }
        if (gOff != null) {
            gOff.dispose() ;
        }
        gOff = offScreenImage.getGraphics() ;
        super.paintComponent(gOff) ;
        for (Enumeration enumeration = penHash.elements() ;
             enumeration.hasMoreElements() ;) {
            GraphPen pen = (GraphPen) enumeration.nextElement() ;
            GraphPoint p, last = null, edge1 = null, edge2 = null, edge3 = null, edge4 = null ;
            Vector vec = new Vector() ;
            // Clearing the flag here means a mode change forces a refit in updateForNewPoint only
            // until the next full redraw.
            if (pen.penModeChanged()) {
                pen.penModeChanged(false) ;
            }
            // plot pen modes: 0 = line, 1 = bar, 2 = point
            switch (pen.plotPenMode()) {
                case 0:
                case 2:
                    // Line and point modes draw the stored points as they are.
                    vec = pen.points() ;
                    break ;
                case 1:
                    barWidth(pen.plotInterval()) ;
                    for (int i = 0; i < pen.points().size(); i++) {
                        // assign points to 4 corners of the bar
                        edge2 = new GraphPoint(
                                (GraphPoint) pen.points().elementAt(i)) ;
                        // The top corner is forced down whatever the stored point says, so the top
                        // edge is always drawn.
                        edge2.penDown(true) ;
                        edge1 = new GraphPoint(edge2) ;
                        edge1.ycor(0) ;
                        edge3 = new GraphPoint(edge2) ;
                        edge3.xcor(edge3.xcor() + barWidth) ;
                        edge4 = new GraphPoint(edge3) ;
                        edge4.ycor(0) ;
                        // The bottom-right corner is up, so no line joins one bar to the left
                        // corner of the next.
                        edge4.penDown(false) ;
                        vec.addElement(edge1) ;
                        vec.addElement(edge2) ;
                        vec.addElement(edge3) ;
                        vec.addElement(edge4) ;
                    }
                    break ;
                default:
                    break ;
            }
            // A segment is drawn only when the previous point is down and takes the later point's
            // colour; the first point, and any point after a pen-up point, is drawn as a dot.
            for (int i = 0; vec.size() != i; i++) {
                p = (GraphPoint) vec.elementAt(i) ;
                // Point mode ignores pen-up and draws every point.
                if (pen.plotPenMode() == 2) {
                    drawPoint(gOff, p) ;
                } else {
                    if (null != last && last.penDown()) {
                        drawEdge(gOff, last, p) ;
                    } else {
                        // no connecting line; draw just this point
                        drawEdge(gOff, p, p) ;
                    }
                }
                last = p ;
            }
        }
    }

    private final boolean fitGraphToPoint(GraphPoint p, boolean xSafety) {
        return fitGraphToPoint(p.xcor(), p.ycor(), xSafety) ;
    }

    /**
     * Each side is tested on its own and only the violated bound moves, while the opposite bound
     * stays fixed; the safety flag scales the y distance as well as the x one, and the result
     * tells whether any bound changed.
     */
    private final boolean fitGraphToPoint(double x, double y, boolean xSafety) {
        boolean modified = false ;

        // the factors add space between the data and the plot sides; the
        // 2. - Math.log bit determines how much precision the new bound needs
        // based on the length of the range, ie. a very small range yields
        // greater precision.
        if (x > xMax()) {
            // E.g. xMin 0, xMax 10 and x = 37 with safety give d = 46.25, and 2 - floor(log10
            // 46.25) = 1 decimal place for the new xMax.
            double d = (x - xMin()) ;
            if (xSafety)
                d *= AUTOPLOT_X_FACTOR ;
            xMax(Utils.approximate(xMin() + d,
                    (int)(2. - Math.floor(Math.log(d)/Math.log(10))))) ;
            modified = true ;
        }
        if (x < xMin()) {
            double d = (xMax() - x) ;
            if (xSafety)
                d *= AUTOPLOT_X_FACTOR ;
            xMin(Utils.approximate(xMax() - d,
                    (int)(2. - Math.floor(Math.log(d)/Math.log(10)))));
            modified = true ;
        }
        if (y > yMax()) {
            double d = (y - yMin()) ;
            if (xSafety)
                d *= AUTOPLOT_Y_FACTOR ;
            yMax(Utils.approximate(yMin() + d,
                    (int)(2. - Math.floor(Math.log(d)/Math.log(10))))) ;
            modified = true ;
        }
        if (y < yMin()) {
            double d = (yMax() - y) ;
            if (xSafety)
                d *= AUTOPLOT_Y_FACTOR ;
            yMin(Utils.approximate
                    (yMax() - d,
                            (int)(2. - Math.floor(Math.log(d)/Math.log(10)))));
            modified = true ;
        }
        return modified ;
    }

    void plot(double y) {
        // barWidth has to match the pen's interval before updateForNewPoint checks whether the bar
        // fits.
        if (currentPen.plotPenMode() == 1)
            barWidth(currentPen.plotInterval()) ;
        currentPen.plot(y) ;
        updateForNewPoint() ;
    }

    void plot(double x, double y) {
        if (currentPen.plotPenMode() == 1)
            barWidth(currentPen.plotInterval()) ;
        currentPen.plot(x, y) ;
        updateForNewPoint() ;
    }

    /**
     * A bar needs both its top-left corner and its bottom-right corner (x + barWidth, 0) in range;
     * e.g. a bar at x 9 with width 2 fails when xMax is 10.
     */
    private final boolean enoughSpaceForPoint(GraphPoint p) {
        GraphPoint p2 ;
        if (currentPen.plotPenMode() != 1)
            return pointOnGraph(p) ;
        p2 = new GraphPoint(p) ;
        p2.xcor(p2.xcor() + barWidth) ;
        p2.ycor(0) ;
        return (pointOnGraph(p) && pointOnGraph(p2)) ;
    }

    private final void updateForNewPoint() {
        // Nothing is drawn or refit while the pen has no edge point or is up.
        if (currentPen.edgePoint2() == null || !currentPen.penDown())
            return ;
        // Parsed as (auto-plot on and the point doesn't fit) or the mode changed, so a mode change
        // refits and redraws even with auto-plot off.
        if (autoPlotOn() &&
                !enoughSpaceForPoint(currentPen.edgePoint2())
                || currentPen.penModeChanged()) {
            fitGraphToPoint(currentPen.edgePoint2(), true) ;
            if (currentPen.plotPenMode() == 1) {
                barWidth(currentPen.plotInterval()) ;
                GraphPoint p2 = new GraphPoint(currentPen.edgePoint2()) ;
                p2.xcor(p2.xcor() + barWidth) ;
                p2.ycor(0) ;
                // In bar mode the far bottom corner is fitted too, so the whole bar ends up in
                // range.
                fitGraphToPoint(p2, true) ;
            }
            dirty() ;
        } else {
            synchronized (this) {
                // Skipped when a full rebuild is pending, since that redraws the point anyway and
                // gOff may have been released by removeNotify.
                if (!dirty) {
                    // With one point the segment starts and ends at that point, which draws a dot.
                    GraphPoint edge1 = (currentPen.points().size() > 1) ?
                            currentPen.edgePoint1() : currentPen.edgePoint2() ;
                    updatePartial(currentPen.plotPenMode(), currentPen.plotInterval(),
                            edge1, currentPen.edgePoint2()) ;
                    repaint() ;
                }
            }
        }
    }

    /**
     * Draws only the newest point onto gOff with the same geometry as refresh, so the incremental
     * result matches a full redraw.
     */
    private final synchronized void updatePartial
            (int plotMode, double plotInterval, GraphPoint edge1, GraphPoint edge2) {
        GraphPoint edge3 = null, edge4 = null ;

        switch (plotMode) {
            case 0:
                drawEdge(gOff, edge1, edge2) ;
                break ;
            case 1:
                barWidth(plotInterval) ;
                // In bar mode the edge1 argument is replaced by the bar's bottom-left corner,
                // built from edge2.
                edge1 = new GraphPoint(edge2) ;
                edge1.ycor(0) ;
                edge3 = new GraphPoint(edge2) ;
                edge3.xcor(edge3.xcor() + barWidth) ;
                edge4 = new GraphPoint(edge3) ;
                edge4.ycor(0) ;
                edge4.penDown(false) ;
                drawEdge(gOff, edge1, edge2) ;
                drawEdge(gOff, edge2, edge3) ;
                // Left, top and right sides only; the bottom edge is not drawn, as in refresh.
                drawEdge(gOff, edge3, edge4) ;
                break ;
            case 2:
                drawPoint(gOff, edge2) ;
                break ;
            default:
                break ;
        }
    }
    //## End drawing ##

    void clear() {
        // remove all pens.
        penHash.clear() ;
        // The redraw then shows an empty plot; currentPen keeps its reference.
        penVector.removeAllElements() ;
        dirty() ;
    }

    void resetPenPoints() {
        // The template carries over colour, mode and interval so that resetting the points keeps
        // the pen's look.
        GraphPen tempPen = new GraphPen(this) ;
        tempPen.color(currentPen.color()) ;
        tempPen.plotPenMode(currentPen.plotPenMode()) ;
        tempPen.plotInterval(currentPen.plotInterval()) ;
        currentPen.reset(true, tempPen) ;
    }

    /**
     * Temporary pens keep their own colour, mode and interval; other pens take the owner's default
     * for that pen and keep only the current interval.
     */
    void resetPen(boolean resetPoints) {
        GraphPen tempPen ;
        if (currentPen.temporary()) {
            tempPen = new GraphPen(this) ;
            tempPen.color(currentPen.color()) ;
            tempPen.plotPenMode(currentPen.plotPenMode()) ;
            tempPen.plotInterval(currentPen.plotInterval()) ;
        } else {
            tempPen = owner.defaultForPen(currentPen) ;
            tempPen.plotInterval(currentPen.plotInterval()) ;
        }
        currentPen.reset(resetPoints, tempPen) ;
    }

    void penDown(boolean state) {
        currentPen.penDown(state) ;
        // A pen change may affect segments already drawn, so the whole image is rebuilt.
        dirty() ;
    }

    private final void drawPoint(Graphics g, GraphPoint p) {
        g.setColor(p.color()) ;
        // A 1 by 1 drawRect outlines a 2 by 2 pixel square, so a point stays visible.
        g.drawRect(screenXCor(p.xcor()), screenYCor(p.ycor()), 1, 1) ;
        g.setColor(getForeground()) ;
    }

    private final void drawEdge(Graphics g, GraphPoint p1, GraphPoint p2) {
        g.setColor(p2.color()) ;
        g.drawLine(screenXCor(p1.xcor()), screenYCor(p1.ycor()),
                screenXCor(p2.xcor()), screenYCor(p2.ycor())) ;
        g.setColor(getForeground()) ;
    }

    /**
     * E.g. width 201 over 0..10 gives factor 0.05, so x = 2.5 maps to pixel 50; results are
     * clamped to ±16383 so far off-plot points still give small ints for drawLine.
     */
    private final int screenXCor(double x) {
        int screenWidth = getBounds().width - 1 ;
        double actualWidth = xMax() - xMin() ;
        double factor = actualWidth / screenWidth ;
        double result = Math.rint((x - xMin()) / factor) ;
        if (result > 16383) return 16383 ;
        if (result < -16383) return -16383 ;
        return (int) result ;
    }

    private final int screenYCor(double y) {
        int screenHeight = getBounds().height - 1 ;
        double actualHeight = yMax() - yMin() ;
        double factor = actualHeight / screenHeight ;
        // Inverted so yMax maps to 0 and yMin to screenHeight, the bottom row.
        double result = Math.rint(screenHeight - (y - yMin()) / factor) ;
        if (result > 16383) {
            return 16383 ;
        }
        if (result < -16383) {
            return -16383 ;
        }
        return (int) result ;
    }

    /**
     * Inverse of screenXCor without rounding; the readout uses it for the mouse position and for
     * the size of one pixel.
     */
    private final double fromScreenXCor(double x) {
        double screenWidth = getBounds().width - 1 ;
        double actualWidth = xMax() - xMin() ;
        return xMin() + x * actualWidth / screenWidth ;
    }

    private final double fromScreenYCor(double y) {
        double screenHeight = getBounds().height - 1 ;
        double actualHeight = yMax() - yMin() ;
        return yMax() - y * actualHeight / screenHeight ;
    }

    //## Begin histogram vars ##

    void setHistogramNumBars(int n) {
        // Sets the interval so that n bars span the x range, e.g. 0..100 with 10 bars gives 10;
        // beginHistogram later works numBars back out from it.
        currentPen.plotInterval((xMax() - xMin()) / n) ;
    }

    Vector bars() {
        // Needs bars to be set first by beginHistogram or bars(Vector).
        Vector barsv = new Vector(bars.length) ;
        for (int i = 0; i < bars.length; i++) {
            barsv.addElement(new Integer(bars[i])) ;
        }
        return barsv ;
    }

    void bars(Vector bars) {
        this.bars = new int[bars.size()] ;
        for (int bar = 0; bar < bars.size(); bar++) {
            this.bars[bar] = ((Integer) bars.elementAt(bar)).intValue() ;
            // histMax is only ever raised here, never reset.
            if (this.bars[bar] > histMax)
                histMax = this.bars[bar] ;
        }
    }

    void barWidth(double n) {
        this.barWidth = n ;
    }

    double barWidth() { return barWidth ; }

    void beginHistogram() {
        // Floors the count, e.g. range 0..100 with interval 30 gives 3 bars covering 0..90.
        numBars = (int) Math.floor((xMax() - xMin()) / currentPen.plotInterval()) ;
        barWidth(currentPen.plotInterval()) ;
        bars = new int[numBars] ;
        histMax = 0 ;
        resetPenPoints() ;
    }

    void nextHistogramValue(double v) {
        // a value on the upper edge goes into the last bar
        int bar = (int) Math.floor((v - xMin()) / barWidth) ;
        if (v == xMin() + barWidth * numBars)
            bar = numBars -1;
        if (bar >= 0 && bar < numBars) {
            bars[bar]++;
            if (bars[bar] > histMax)
                histMax = bars[bar];
        }
    }

    void endHistogram() {
        // Passing xMin keeps the x range as it is; with safety off yMax grows to histMax, rounded,
        // with no margin.
        if (autoPlotOn()) {
            // make room for the tallest bar
            fitGraphToPoint(xMin(), histMax, false) ;
        }
        for (int bar = 0; bar < bars.length; bar++) {
            // Each bar is plotted at its left edge; the pen is put down before each non-empty bar
            // and up for each empty one.
            double x = xMin() + bar * barWidth ;
            if (bars[bar] > 0) {
                currentPen.penDownWOPlotting(true) ;
                currentPen.plot(x, bars[bar]) ;
            } else {
                currentPen.penDownWOPlotting(false) ;
            }
        }
        dirty() ;
    }

    //## End histogram vars ##

    /* Writes the plot as CSV: the plot name, a row of pen names, a row of
       axis labels per pen, then one row per point index with an x,y pair
       for each pen. Pens with fewer points leave their columns empty.
    */
    void export(PrintWriter writer) {
        // Pen names in the header are the lowercased table keys, not the display names.
        writer.println("\"" + owner.plotName() + "\"") ;

        Enumeration penNamesEnumeration = penHash.keys() ;

        int numPlotPens = 0 ;
        while (penNamesEnumeration.hasMoreElements()) {
            String penName = (String) penNamesEnumeration.nextElement() ;
            writer.print(penName) ;
            // Two commas per gap put each name above its pen's x column, with the y column empty.
            if (penNamesEnumeration.hasMoreElements()) writer.print(",,") ;
            numPlotPens++ ;
        }
        writer.println() ;

        for (int i = 0; i < numPlotPens; i++) {
            writer.print("\"" + owner.xLabel() + "\",\"" + owner.yLabel() + "\"") ;
            if (i + 1 < numPlotPens) writer.print(",") ;
        }
        writer.println() ;

        Vector penDataVectorsVector = new Vector() ;
        Enumeration pens = penHash.elements() ;

        int maxPenDataVectorSize = 0 ;
        while (pens.hasMoreElements()) {
            GraphPen pen = (GraphPen) pens.nextElement() ;
            Vector penDataVector = pen.points() ;
            // A pen with no points list is exported as an empty column pair.
            if (penDataVector == null) {
                penDataVector = new Vector() ;
            }
            maxPenDataVectorSize = Math.max(maxPenDataVectorSize, penDataVector.size()) ;
            penDataVectorsVector.addElement(penDataVector) ;
        }

        // first subscript is row, second is column
        GraphPoint[][] outColumnsArray = new GraphPoint[maxPenDataVectorSize][numPlotPens] ;

        // e.g. with numPlotPens = 2 and maxPenDataVectorSize = 2,
        // where the second pen has only one point:
        // 0, 0:  x,y
        // 0, 1:  x,y
        // 1, 0:  x,y
        // 1, 1:  null
        for (int i = 0; i < numPlotPens; i++) {
            Vector penDataVector = (Vector) penDataVectorsVector.elementAt(i) ;
            int penDataVectorSize = penDataVector.size() ;
            for (int j = 0; j < penDataVectorSize; j++) {
                outColumnsArray[j][i] = (GraphPoint) penDataVector.elementAt(j) ;
            }
        }

        for (int row = 0; row < maxPenDataVectorSize; row++) {
            for (int col = 0; col < numPlotPens; col++) {
                if (outColumnsArray[row][col] != null) {
                    writer.print(new Double(outColumnsArray[row][col].xcor()).toString()) ;
                    writer.print(",") ;
                    writer.print(new Double(outColumnsArray[row][col].ycor()).toString()) ;

                    if ((col + 1) < numPlotPens)
                        // if we're not on the last item in a line, follow with a comma
                        writer.print(",") ;
                } else {
                    // this pen has no point in this row
                    if ((col + 1) < numPlotPens)
                        // empty x and y columns, rather than inserting some text.
                        writer.print(",,") ;
                    else
                        writer.print(",") ;
                }
            }
            writer.println() ;
        }
    }

    //## Begin initialization ##
    GraphPlot(GraphWidget owner) {
        // owner must not be null, since defaultAutoPlotOn is called on it right away.
        this.owner = owner ;
        setOpaque(true) ;
        autoPlotOn = owner.defaultAutoPlotOn() ;
        setBackground(java.awt.Color.white) ;
        // The crosshair cursor is set only when InterfaceUtils reports it isn't buggy; otherwise
        // the default cursor stays.
        if (!InterfaceUtils.crosshairCursorIsBuggy()) { setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR)) ; }
    }
    //## End initialization ##
}
