/*
 * Checks that one zoom event, raised from a component nested in a frame, reaches two handlers: one
 * placed elsewhere in the same frame, and one tied to the Engine through its link list rather than
 * through the component tree. The frame, panels and link are all set up before the event is
 * raised, and the frame is disposed whatever the outcome.
 */
package nLogo.event;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Vector;

import org.junit.Test;

import nLogo.window.Engine;

/**
 * The dispatch every job rests on: Event.raise() finds the handlers in the raiser's window and
 * those linked to the Engine.
 */
public class EventDispatchTest
{
    static class Raiser extends Component implements ZoomEventRaiser
    {
        public double zoomFactor()
        {
            return 1.5;
        }
    }

    static class Handler extends Panel implements ZoomEventHandler
    {
        final Vector zooms = new Vector();

        public void handleZoomEvent(ZoomEvent e)
        {
            // The value is read back from the event's source, so seeing 1.5 here shows that the
            // source is the raiser itself.
            zooms.addElement(new Double(((ZoomEventRaiser) e.getSource()).zoomFactor()));
        }
    }

    /**
     * This is not an AWT component, so it sits outside the frame's tree; the test expects it to be
     * reached by way of the Engine it names as its link parent.
     */
    static class LinkedHandler implements EventLinkComponent, ZoomEventHandler
    {
        final Component linkParent;
        int zooms = 0;

        LinkedHandler(Component linkParent)
        {
            this.linkParent = linkParent;
        }

        public Component getLinkParent()
        {
            return linkParent;
        }

        public void handleZoomEvent(ZoomEvent e)
        {
            zooms++;
        }
    }

    @Test
    public void eventReachesHandlersInTheWindowAndLinkedToTheEngine()
    {
        Frame frame = new Frame();
        try {
            Engine engine = new Engine();
            Panel left = new Panel();
            Raiser raiser = new Raiser();
            left.add(raiser);
            Handler handler = new Handler();
            frame.add(left, "West");
            frame.add(handler, "East");
            frame.add(engine, "Center");
            LinkedHandler linked = new LinkedHandler(engine);
            engine.addLinkComponent(linked);
            // Called only after the whole tree and the link are in place.
            Event.widgetAdded();

            new ZoomEvent(raiser).raise();

            // Each handler must be reached exactly once, so a second delivery would also fail the
            // test.
            assertEquals(1, handler.zooms.size());
            assertEquals(new Double(1.5), handler.zooms.elementAt(0));
            assertEquals(1, linked.zooms);
        } finally {
            frame.dispose();
        }
    }
}
