/*
 * Delivers an event from its raiser to handler components found in the AWT or linked component
 * tree. raise() climbs from the source to a top component, collects the handlers for the event's
 * class beneath it, caches that list per raiser and class, then calls beHandledBy on each. Which
 * events a class raises or handles is read from interfaces named nLogo.event.XRaiser or
 * nLogo.event.XHandler, each mapped to class nLogo.event.X. All tables, the trace and the nesting
 * depth are static and shared by every event.
 */
package nLogo.event;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.util.Exceptions;

public abstract class Event
    extends EventObject
{
    /**
     * When true, raise prints indented raising and handling lines to standard output, except for
     * PeriodicUpdateEvent, ModelEvent, SwitchEvent and SliderEvent.
     */
    public static boolean LOG_EVENTS = false;
    /**
     * Maps a raiser object to a Hashtable from event class to its handler Vector; widgetAdded and
     * widgetRemoved reset it to empty.
     */
    private static Hashtable handlers = new Hashtable();
    /**
     * Holds at most ten recent raises, newest first, each an Object[] of event, raiser, thread and
     * time string.
     */
    private static Vector recentEvents = new Vector();
    /**
     * Depth of raise calls in progress; it only indents log lines.
     */
    private static int nestingDepth = 0;
    /**
     * Maps a handler class to the event classes its Handler interfaces map to.
     */
    private static Hashtable eventsHandledTable = new Hashtable();
    /**
     * Maps a raiser class to the event classes its Raiser interfaces map to.
     */
    private static Hashtable eventsRaisedTable = new Hashtable();
    private static Class editMenuEventClass;

    /**
     * raise passes only handlers whose class implements the XHandler interface matching this event
     * class, so a subclass may cast to it.
     */
    public abstract void beHandledBy(EventHandler handler);

    public static String recentEventTrace()
    {
        // Formats one line per stored raise, newest first; because the clock is 12-hour, a raise
        // at 14:05:09.042 shows as 02:05:09.042.
        StringBuffer buf = new StringBuffer();
        synchronized (recentEvents) {
            for (int i = 0; i < recentEvents.size(); i++) {
                Object[] info = (Object[]) recentEvents.elementAt(i);
                Event event = (Event) info[0];
                EventRaiser raiser = (EventRaiser) info[1];
                Thread thread = (Thread) info[2];
                String time = (String) info[3];
                buf.append(time + " " +
                        event.getShortName() + " (" +
                        raiser.getClass().getName() + ") " +
                        thread.getName() + "\n");
            }
        }
        return buf.toString();
    }

    public static void widgetAdded()
    {
        // A widget change can alter which components handle what, so all cached handler lists are
        // dropped and rebuilt on later raises.
        handlers = new Hashtable();
    }

    public static void widgetRemoved()
    {
        handlers = new Hashtable();
    }

    private final String getShortName()
    {
        String longName = getClass().getName();
        // For example, nLogo.event.ZoomEvent gives ZoomEvent; with no dot, -1 + 1 = 0 keeps the
        // whole name.
        return longName.substring(longName.lastIndexOf('.') + 1);
    }

    public void raise()
    {
        // Saved so the finally block restores the depth even when an exception leaves dispatch
        // early.
        int oldNestingDepth = nestingDepth;
        try {
            nestingDepth++;
            EventRaiser raiser = (EventRaiser) getSource();

            // save info about the event being raised in a FIFO queue
            synchronized (recentEvents) {
                // Inserting at the front and trimming the back keeps the list newest first and at
                // most ten long.
                recentEvents.insertElementAt(new Object[]{
                    this, raiser, Thread.currentThread(),
                    new SimpleDateFormat("hh:mm:ss.SSS").format(new Date())},
                    0);
                if (recentEvents.size() > 10)
                    recentEvents.removeElementAt(recentEvents.size() - 1);
            }

            Class eventClass = getClass();
            String name = getShortName();
            if (LOG_EVENTS &&
                    !name.equals("PeriodicUpdateEvent") &&
                    !name.equals("ModelEvent") &&
                    !name.equals("SwitchEvent") &&
                    !name.equals("SliderEvent")) {
                for (int i = 0; i < oldNestingDepth; i++) {
                    System.out.print(' ');
                }
                System.out.println ("raising " + name + ": "
                                    + raiser.getClass().getName());
            }
            // Handlers run only if the raiser's class declares the Raiser interface for exactly
            // this event class; otherwise raise just records and logs.
            if (raiser != null && isRaiser(raiser, eventClass)) {
                Hashtable events = (Hashtable) (handlers.get(raiser));
                if (events == null) {
                    events = new Hashtable();
                    handlers.put(raiser, events);
                }
                if (events != null) {
                    Vector handlersV = (Vector) (events.get(eventClass));
                    // handlers for EditMenuEvent are looked up again on every raise
                    if (handlersV == null || eventClass == ((editMenuEventClass!=null)?editMenuEventClass:(editMenuEventClass = Event.classForName("nLogo.event.EditMenuEvent")))) {
                        // A miss computes and stores the list, which later raises of this class by
                        // this raiser reuse until the cache is reset.
                        handlersV = getHandlers(eventClass);
                        events.put(eventClass,handlersV);
                    }

                    if (handlersV != null) {
                        // Handlers run in the order findHandlers collected them: each container's
                        // children before the container itself.
                        Enumeration enume = handlersV.elements();
                        while (enume.hasMoreElements()) {
                            try {
                                EventHandler handler
                                    = (EventHandler) enume.nextElement();
                                if (LOG_EVENTS &&
                                        !name.equals("PeriodicUpdateEvent") &&
                                        !name.equals("ModelEvent") &&
                                        !name.equals("SwitchEvent") &&
                                        !name.equals("SliderEvent")) {
                                    for (int i = 0; i < nestingDepth; i++) {
                                        System.out.print(' ');
                                    }
                                    System.out.println
                                            ("handling " + getShortName() +
                                                    ": " +
                                                    handler.getClass().getName());
                                }
                                beHandledBy(handler);
                            } catch (Exception ex) {
                                // Failures are reported per handler, so one failure does not stop
                                // the remaining handlers.
                                Exceptions.handle (ex);
                            }
                        }
                    }
                }
                nestingDepth--;
            }
        } catch (Exception ex) {
            Exceptions.handle (ex);
        } finally {
            // Runs on every exit path, so log indentation recovers after a failure.
            nestingDepth = oldNestingDepth;
        }
    }

    /**
     * Climbs to the top, then collects the handlers beneath it; a failure is reported and null
     * returned.
     */
    private final Vector getHandlers(Class eventClass)
    {
        try {
            Component top = findTop(eventClass);
            return findHandlers(top, eventClass);
        } catch (Exception ex) {
            Exceptions.handle (ex);
            return null;
        }
    }

    /**
     * Stops at an EventContainer listing this class, at a component with no parent, or at a Window
     * that is not an EventLinkComponent; a link parent overrides getParent. A top that is not a
     * Component fails the cast and yields null, which findHandlers turns into an empty list.
     */
    private final Component findTop(Class eventClass)
    {
        try {
            Object top = getSource();
            while (true) {
                if (top instanceof EventContainer) {
                    Vector eventsContained =
                        ((EventContainer) top).eventsContained();
                    if (eventsContained != null &&
                            eventsContained.contains(eventClass)) {
                        break;
                    }
                }
                Component parent = null;
                if (top instanceof EventLinkComponent) {
                    parent = ((EventLinkComponent) top).getLinkParent();
                } else if (top instanceof Component
                        && !(top instanceof Window)) {
                    parent = ((Component) top).getParent();
                }
                if (parent == null) {
                    break;
                }
                top = parent;
            }

            return (Component) top;
        }
        catch (Exception ex) {
            Exceptions.handle (ex);
            return null;
        }
    }

    /**
     * Post-order walk: AWT children, then an EventLinkContainer's link components, are searched
     * before the node itself is tested, so a panel P holding handlers A then B, and itself a
     * handler, gives A, B, P. An excluder child is skipped with its whole subtree, and link
     * components are searched only when the node is also a Container.
     */
    private final Vector findHandlers(Object top, Class eventClass)
    {
        Vector handlers = new Vector();
        try {
            if (top instanceof Container) {
                Component[] comps = ((Container) top).getComponents();
                if (comps != null) {
                    for (int i = 0; comps.length != i; i++) {
                        if (!isExcluder(comps[i], eventClass)) {
                            Vector l = findHandlers(comps[i], eventClass);
                            Enumeration enume = l.elements();
                            while (enume.hasMoreElements()) {
                                handlers.addElement(enume.nextElement());
                            }
                        }
                    }
                }
                if (top instanceof EventLinkContainer) {
                    Object objs[] = ((EventLinkContainer) top)
                            .getLinkComponents();
                    if (objs != null) {
                        for (int i = 0; objs.length != i; i++) {
                            if (!isExcluder(objs[i], eventClass)) {
                                Vector l = findHandlers(objs[i], eventClass);
                                Enumeration enume = l.elements();
                                while (enume.hasMoreElements()) {
                                    handlers.addElement(enume.nextElement());
                                }
                            }
                        }
                    }
                }
            }
            if (isHandler(top, eventClass)) {
                handlers.addElement(top);
            }
        } catch (Exception ex) {
            Exceptions.handle (ex);
        }
        return handlers;
    }

    /**
     * Maps interface nLogo.event.XHandler to class nLogo.event.X by dropping the 7-letter suffix,
     * scanning each superclass but only the interfaces a class lists directly. If an event class
     * fails to load, the error is reported, nothing is cached and false is returned.
     */
    private final boolean isHandler(Object comp, Class eventClass)
    {
        try {
            if (comp instanceof EventHandler) {
                EventHandler handler = (EventHandler) comp;
                Vector eventsHandled = (Vector) eventsHandledTable
                        .get(comp.getClass());
                if (eventsHandled == null) {
                    eventsHandled = new Vector();

                    for (Class _class = handler.getClass();
                            _class != null; _class = _class.getSuperclass()) {
                        Class[] interfaces = _class.getInterfaces();
                        for (int i = 0; i < interfaces.length; i++) {
                            String interfaceName = interfaces[i].getName();
                            if (interfaceName.startsWith("nLogo.event.") &&
                                    interfaceName.endsWith("Handler") &&
                                    !interfaceName.equals("EventHandler")) {
                                Class c = Class
                                        .forName(interfaceName.substring(0,
                                                interfaceName
                                                        .length() - 7));
                                eventsHandled.addElement(c);
                            }
                        }
                    }
                    // kept only once the list is whole
                    eventsHandledTable.put(comp.getClass(), eventsHandled);
                }

                if (eventsHandled.contains(eventClass)) {
                    return true;
                }

            }
        } catch (Exception ex) {
            Exceptions.handle (ex);
        }
        return false;
    }

    /**
     * Uses the same scheme with the 6-letter suffix Raiser: nLogo.event.ZoomEventRaiser maps to
     * nLogo.event.ZoomEvent.
     */
    private final boolean isRaiser(EventRaiser raiser, Class eventClass)
    {
        try {
            Vector eventsRaised = (Vector) eventsRaisedTable
                    .get(raiser.getClass());
            if (eventsRaised == null) {
                eventsRaised = new Vector();

                for (Class _class = raiser.getClass();
                        _class != null; _class = _class.getSuperclass()) {
                    Class[] interfaces = _class.getInterfaces();
                    for (int i = 0; i < interfaces.length; i++) {
                        String interfaceName = interfaces[i].getName();
                        if (interfaceName.startsWith("nLogo.event.") &&
                                interfaceName.endsWith("Raiser") &&
                                !interfaceName.equals("EventRaiser")) {
                            Class c = Class
                                    .forName(interfaceName.substring(0,
                                            interfaceName.length() - 6));
                            eventsRaised.addElement(c);
                        }
                    }
                }
                // kept only once the list is whole
                eventsRaisedTable.put(raiser.getClass(), eventsRaised);
            }

            if (eventsRaised.contains(eventClass))
                return true;
        }
        catch (Exception ex) {
            Exceptions.handle (ex);
        }
        return false;
    }

    /**
     * True only for an EventExcluder whose eventsExcluded() holds this class; a null list excludes
     * nothing, and the list is asked again on each walk.
     */
    private final boolean isExcluder(Object comp, Class eventClass)
    {
        try {
            if (comp instanceof EventExcluder) {
                EventExcluder excluder = (EventExcluder) comp;
                Vector eventsExcluded = excluder.eventsExcluded();
                if (eventsExcluded != null) {
                    if (eventsExcluded.contains(eventClass)) {
                        return true;
                    }
                }
            }
        }
        catch (Exception ex) {
            Exceptions.handle (ex);
        }
        return false;
    }

    public Event(EventRaiser source)
    {
        super(source);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the call fits inside
     * an expression, as in raise's EditMenuEvent test.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
