/*
 * Turns a saved model, given either as a section table or as raw text parsed into one, into a
 * fixed sequence of events: before-load, load-begin, then source, info, widgets and shapes when
 * present, then load-end and after-load. Listeners rely on that order; the graphics window, for
 * one, hides and rebuilds its painter on load-begin, fills the shape list on the shapes event and
 * shows itself on load-end. Each ModelLoader is built and used once inside a static load method,
 * and its container is reported through getLinkParent.
 */
package nLogo.window;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.World;
import nLogo.event.AfterLoadEvent;
import nLogo.event.AfterLoadEventRaiser;
import nLogo.event.BeforeLoadEvent;
import nLogo.event.BeforeLoadEventRaiser;
import nLogo.event.EventLinkComponent;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventRaiser;
import nLogo.event.LoadEndEvent;
import nLogo.event.LoadEndEventRaiser;
import nLogo.event.LoadInfoEvent;
import nLogo.event.LoadInfoEventRaiser;
import nLogo.event.LoadShapesEvent;
import nLogo.event.LoadShapesEventRaiser;
import nLogo.event.LoadSourceEvent;
import nLogo.event.LoadSourceEventRaiser;
import nLogo.event.LoadWidgetsEvent;
import nLogo.event.LoadWidgetsEventRaiser;
import nLogo.filter.SLTFilter;

// Loads a model by raising one event per model section, bracketed by
// begin/end and before/after events.
class ModelLoader implements
        EventLinkComponent,
        BeforeLoadEventRaiser,
        LoadBeginEventRaiser,
        LoadSourceEventRaiser,
        LoadInfoEventRaiser,
        LoadWidgetsEventRaiser,
        LoadShapesEventRaiser,
        LoadEndEventRaiser,
        AfterLoadEventRaiser
{

    private Container linkParent;
    private String modelName;
    /**
     * Section table keyed by section name; each value read here is a Vector.
     */
    private Hashtable hash;

    public Component getLinkParent() {
        return linkParent;
    }

    public static void load(Container linkParent, String modelName, Hashtable hash) {
        new ModelLoader(linkParent, modelName, hash).load();
    }

    public static void load(Container linkParent, String modelName, String source) {
        // Raw model text is split into the same section table first, so both overloads share one
        // loading path.
        Hashtable hash = SLTFilter.parseString(source);
        new ModelLoader(linkParent, modelName, hash).load();
    }


    private final void load() {

        // Before-load goes out ahead of load-begin, before any handler starts hiding or rebuilding
        // its view.
        new BeforeLoadEvent(this).raise();

        new LoadBeginEvent(this, modelName).raise();

        // each section is only raised if present and non-empty
        Vector sourceV = (Vector)hash.get("source");
        if (sourceV != null) {
            // Source is parsed from the whole table, while the other sections are parsed from
            // their own vector.
            String source = SLTFilter.parseSource(hash);
            if (source != null && !source.equals("")) {
                new LoadSourceEvent(this, source).raise();
            }
        }

        Vector infoV = (Vector)hash.get("info");
        if (infoV != null) {
            String info = SLTFilter.parseInfo(infoV);
            if (info != null && !info.equals("")) {
                new LoadInfoEvent(this, info).raise();
            }
        }
        Vector widgetV = (Vector)hash.get("resource");
        if (widgetV != null) {
            Vector widget = SLTFilter.parseResource(widgetV);
            if (widget != null && !widget.isEmpty()) {
                // Widgets also need the version section; they are raised only when its first entry
                // starts with one of the two accepted prefixes, so a model with any other version
                // loads without widgets.
                String version = ((Vector)hash.get("version")).elementAt(0).toString();
                if (version.startsWith("nLogo") || version.startsWith("NetLogo")) {
                    new LoadWidgetsEvent(
                            this,
                            widget,
                            version
                    ).raise();
                }
            }
        }
        Vector shapesV = (Vector)hash.get("shapes");
        if (shapesV != null) {
            // An empty shapes section falls back to the default shapes; if those can't be read,
            // the RuntimeException ends the load before load-end and after-load. A missing section
            // raises no shapes event, so the graphics window keeps its current shape list.
            if( shapesV.isEmpty() ){
                try {
                    shapesV = World.getDefaultShapesV();
                }
                catch( java.io.IOException ex ){
                    throw new RuntimeException( "couldn't load default shapes ("+ex+")" );
                }
            }
            Vector shapes = SLTFilter.parseShapes(shapesV);
            new LoadShapesEvent(this, shapes).raise();
        }
        new LoadEndEvent(this).raise();

        new AfterLoadEvent(this).raise();
    }

    private ModelLoader(Container linkParent, String modelName, Hashtable hash) {
        this.linkParent = linkParent;
        this.modelName = modelName;
        this.hash = hash;
    }
}
