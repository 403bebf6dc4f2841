/*
 * Acts as the hub that owns a model's World, its job manager, graphs, shapes and periodic updater,
 * and turns the application's events into job-manager calls, display updates, exports and dialogs.
 * Job events carry a JobOwner as their source, which goes to the matching JobManager method, and
 * periodic update events make the job manager run secondary jobs. Save and open events build an
 * Object array whose first element is a dispatch code ("WORLD", "PLOT", "PLOTS" or "BEHAVIORS")
 * and hand it, with this object, to SecureIOInterface. unsecureInput and unsecureOutput read that
 * same array layout. The HubNet and shapes managers are built by reflection on first use, and the
 * constructor starts the job manager and the periodic updater.
 */
package nLogo.window;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.UIManager;

import nLogo.agent.Agent;
import nLogo.agent.Dump;
import nLogo.agent.World;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.ModalProgressTask;
import nLogo.awt.OptionDialog;
import nLogo.command.HaltException;
import nLogo.command.Instruction;
import nLogo.command.Procedure;
import nLogo.event.AboutToQuitEvent;
import nLogo.event.AboutToQuitEventHandler;
import nLogo.event.Add2ndJobEvent;
import nLogo.event.Add2ndJobEventHandler;
import nLogo.event.AddJobEvent;
import nLogo.event.AddJobEventHandler;
import nLogo.event.AfterLoadEvent;
import nLogo.event.AfterLoadEventHandler;
import nLogo.event.BenchmarkEventRaiser;
import nLogo.event.ComparisonModeEvent;
import nLogo.event.ComparisonModeEventHandler;
import nLogo.event.CreatePatchesEvent;
import nLogo.event.CreatePatchesEventRaiser;
import nLogo.event.CreateShapeEvent;
import nLogo.event.CreateShapeEventHandler;
import nLogo.event.EventLinkContainer;
import nLogo.event.FileSavedEvent;
import nLogo.event.FileSavedEventRaiser;
import nLogo.event.HubNetControlCenterEvent;
import nLogo.event.HubNetControlCenterEventHandler;
import nLogo.event.HubNetShowCCOptionEventRaiser;
import nLogo.event.InspectAgentEventRaiser;
import nLogo.event.JobRemovedEvent;
import nLogo.event.JobRemovedEventRaiser;
import nLogo.event.JobStoppingEvent;
import nLogo.event.JobStoppingEventHandler;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.ModelEvent;
import nLogo.event.ModelEventRaiser;
import nLogo.event.OpenWorldEvent;
import nLogo.event.OpenWorldEventHandler;
import nLogo.event.OpenWorldEventRaiser;
import nLogo.event.OutputClearEvent;
import nLogo.event.OutputClearEventRaiser;
import nLogo.event.OutputEvent;
import nLogo.event.OutputEventRaiser;
import nLogo.event.PeriodicUpdateEvent;
import nLogo.event.PeriodicUpdateEventHandler;
import nLogo.event.Remove2ndJobEvent;
import nLogo.event.Remove2ndJobEventHandler;
import nLogo.event.RemoveAllJobsEvent;
import nLogo.event.RemoveAllJobsEventHandler;
import nLogo.event.RemoveJobEvent;
import nLogo.event.RemoveJobEventHandler;
import nLogo.event.RemovePrimJobsEvent;
import nLogo.event.RemovePrimJobsEventHandler;
import nLogo.event.RuntimeErrorEvent;
import nLogo.event.RuntimeErrorEventRaiser;
import nLogo.event.SaveBehaviorsEvent;
import nLogo.event.SaveBehaviorsEventHandler;
import nLogo.event.SaveBehaviorsEventRaiser;
import nLogo.event.SaveOutputEventRaiser;
import nLogo.event.SavePlotEvent;
import nLogo.event.SavePlotEventHandler;
import nLogo.event.SavePlotEventRaiser;
import nLogo.event.SaveWorldEvent;
import nLogo.event.SaveWorldEventHandler;
import nLogo.event.SaveWorldEventRaiser;
import nLogo.event.WaitForJobsEvent;
import nLogo.event.WaitForJobsEventHandler;
import nLogo.hubnet.HubNetInterface;
import nLogo.nvm.Context;
import nLogo.nvm.Evaluator;
import nLogo.nvm.JobManager;
import nLogo.nvm.JobOwner;
import nLogo.nvm.PeriodicUpdater;
import nLogo.shapes.ShapeList;
import nLogo.shapes.ShapesManagerInterface;
import nLogo.util.Exceptions;
import nLogo.util.File;
import nLogo.util.OutputObject;
import nLogo.util.Properties;
import nLogo.util.SecureIOInterface;
import nLogo.util.UnsecureInput;
import nLogo.util.UnsecureOutput;
import nLogo.util.Utils;
import nLogo.window.graphing.GraphManager;
import nLogo.window.graphing.GraphWidget;

public class Engine extends nLogo.awt.Container
        implements EventLinkContainer,
        UnsecureInput, UnsecureOutput,
        ModelEventRaiser, InspectAgentEventRaiser,
        OutputEventRaiser, OutputClearEventRaiser,
        HubNetShowCCOptionEventRaiser, JobRemovedEventRaiser,
        SaveOutputEventRaiser,
        SaveWorldEventRaiser, OpenWorldEventRaiser, SavePlotEventRaiser,
        SaveBehaviorsEventRaiser, FileSavedEventRaiser,
        RuntimeErrorEventRaiser, CreatePatchesEventRaiser,BenchmarkEventRaiser,
        AboutToQuitEventHandler, AddJobEventHandler, Add2ndJobEventHandler,
        CreateShapeEventHandler, RemoveJobEventHandler,
        Remove2ndJobEventHandler, RemoveAllJobsEventHandler,
        RemovePrimJobsEventHandler, JobStoppingEventHandler,
        ComparisonModeEventHandler, WaitForJobsEventHandler,
        SaveWorldEventHandler, OpenWorldEventHandler, SavePlotEventHandler,
        SaveBehaviorsEventHandler, LoadBeginEventHandler, AfterLoadEventHandler,
        HubNetControlCenterEventHandler, PeriodicUpdateEventHandler {

    /**
     * A compile-time constant, so other classes that read it get the value false inlined when they
     * are compiled.
     */
    public static final boolean mustPaintOnAWTEventQueueThread = false;

    /**
     * Field initializers run in textual order before the constructor body, so world, jobManager,
     * periodicUpdater, graphManager and shapeList all exist by the time the constructor adds the
     * updater and starts the job manager; World and PeriodicUpdater receive this engine while it
     * is still being constructed.
     */
    public final World world = new World( this );
    public final JobManager jobManager = new JobManager();
    private final PeriodicUpdater periodicUpdater = new PeriodicUpdater( this );
    public final GraphManager graphManager = new GraphManager();
    public final ShapeList shapeList = new ShapeList();

    /// used for the compile command
    public final Object compilerLock = new Object();

    /// hubnet stuff
    public HubNetInterface hubnetManager;

    public boolean foreverButtonStopped = false;

    public void handleComparisonModeEvent(ComparisonModeEvent e)
    {
        // Comparison mode also changes updateDisplay: while it is on, neither the graphics window
        // nor HubNet is refreshed, and a ModelEvent is raised instead. The repaint here redraws
        // the view once for the new mode.
        world.comparisonMode = e.mode();
        graphicsWindow.repaint();
    }

    /**
     * Set at the start of each model load and written, in quotes, into every export header; before
     * any load it is null, and string concatenation prints it as "null".
     */
    private String modelName;
    public void handleLoadBeginEvent( LoadBeginEvent e ) {
        modelName = e.modelName();

        // A HubNet session belongs to the model that is being replaced, so it is logged off as
        // soon as a new model begins loading.
        if(hubnetManager != null && hubnetManager.loggedIn())
            hubnetManager.logoff();
    }

    public void handleAboutToQuitEvent( AboutToQuitEvent e ) {
        // if a HubNet user is logged on, we should revoke it now.
        if(hubnetManager != null
                && hubnetManager.loggedIn())
            hubnetManager.logoff();

        // on IBM's 1.1 VM for Windows, stop all jobs explicitly before quitting
        if(System.getProperty("os.name").startsWith("Windows")
                && System.getProperty("java.vendor").startsWith("IBM")
                && System.getProperty("java.version").startsWith("1.1"))
            jobManager.stop();
    }

    /// supports right-click net properties options for hubnet
    public void showHubNetProperties(boolean mustDisplayPropertiesDialog) {
        // The manager class is found by name at run time and built through its constructor that
        // takes this object's runtime class, so this class needs no compile-time reference to the
        // HubNet implementation; it is created once and reused on later calls.
        if (hubnetManager == null) {
            try {
                Class[] argTypes = {getClass()};
                Constructor constructor =
                        Class.forName("nLogo.hubnet.HubNetManager")
                                .getConstructor(argTypes);
                Object[] args = {this};
                hubnetManager =
                        (HubNetInterface) constructor.newInstance(args);
            }
            // If caught above exceptions, these likely indicate a build problem.
            catch (Exception ex) {
                Exceptions.handle(ex);
            }
        }
        // Every call, the first included, resets the manager and passes on whether its properties
        // dialog must be displayed.
        hubnetManager.reset(mustDisplayPropertiesDialog);
    }

    public void handleHubNetControlCenterEvent
            (HubNetControlCenterEvent e) {
        // The control center can only appear once showHubNetProperties has created the manager;
        // before that, the event is ignored.
        if (hubnetManager != null)
            hubnetManager.showControlCenter();
    }

    /// only true if a computer is being used as the client
    private boolean computerHubNetRunning = false;

    /// only true if a computer is being used as the client
    public boolean computerHubNetRunning() {
        return computerHubNetRunning;
    }

    /**
     * updateDisplay and graphicsOn push frames to HubNet only while this flag is true.
     */
    public void computerHubNetRunning(boolean computerHubNetRunning) {
        this.computerHubNetRunning = computerHubNetRunning;
    }

    /// end hubnet stuff

    public void handleCreateShapeEvent(CreateShapeEvent e) {
        // The shapes editor is built only once, inside a runnable run under a "Loading shapes
        // editor..." progress task over the enclosing frame; later events go straight to init.
        if (shapesManager == null) {
            Runnable r = new Runnable() {
                public final void run() {
                    try {
                        // The system look and feel is set on the global UIManager before the
                        // editor's Swing components are constructed, so it applies to any Swing UI
                        // created afterwards in this VM, not only the editor.
                        UIManager.setLookAndFeel(UIManager
                                .getSystemLookAndFeelClassName());
                        Class managerClass = Class
                                .forName("nLogo.shapes.ShapesManager");
                        // The parameter type is the cached Engine class, looked up through
                        // classForName only the first time; the assignment inside the conditional
                        // fills the static cache.
                        Class[] cs = {engineClass != null ? engineClass
                                : (engineClass = classForName("nLogo.window.Engine"))};
                        Constructor constructor = managerClass
                                .getConstructor(cs);
                        // newInstance with the single argument Engine.this matches the
                        // one-parameter constructor looked up just above.
                        shapesManager = (ShapesManagerInterface) constructor
                                .newInstance(Engine.this);
                    } catch (Exception ex) {
                        // If caught above exceptions, these likely indicate a
                        // build problem.
                        Exceptions.handle(ex);
                    }
                }
            };
            new ModalProgressTask(InterfaceUtils.getFrame(this), r,
                    "Loading shapes editor...");
        }
        // If the reflective creation failed, shapesManager is still null and init is skipped;
        // otherwise init runs on every create-shape event, not only the first.
        if (shapesManager != null) {
            shapesManager.init();
        }
    }

    /* public methods *****************************************************************/

    public void updateDisplay(boolean mightBeOnAWTEventQueueThread) {
        // Three independent checks. HubNet gets a frame only when a computer client is running,
        // graphics are on and comparison mode is off. The local window updates only when graphics
        // are on, it is showing and comparison mode is off. Comparison mode instead raises a
        // ModelEvent. With graphics off and comparison mode off, nothing is updated at all.
        if(hubnetManager != null
                && computerHubNetRunning
                && graphicsWindow.graphicsPainter.graphicsOn()
                && !world.comparisonMode)
            hubnetManager.updateDisplay();
        if (graphicsWindow.graphicsPainter.graphicsOn()
                && graphicsWindow.isShowing()
                && !world.comparisonMode)
            graphicsWindow.updateDisplay();
        if(world.comparisonMode)
            new ModelEvent(this).raise();
    }

    /**
     * Announces patch creation to listeners as a CreatePatchesEvent whose source is this engine.
     */
    public void createPatchesNotify() {
        new CreatePatchesEvent(this).raise();
    }

    public void graphicsOn(boolean graphicsOn) {
        // Turning graphics on first sends HubNet a fresh frame, under the same client and
        // comparison-mode conditions as updateDisplay; turning graphics off sends nothing.
        if(hubnetManager != null
                && computerHubNetRunning
                && graphicsOn && !world.comparisonMode)
            hubnetManager.updateDisplay();

        // The flag is changed while holding the graphics widget's monitor, so the change is
        // serialized with any other code that synchronizes on that widget.
        synchronized(graphicsWidget) {
            graphicsWindow.graphicsPainter.graphicsOn(graphicsOn);
        }
    }

    /**
     * Kept in insertion order; nothing here removes entries, and duplicates are kept.
     */
    private final Vector linkComponents = new Vector();

    public void addLinkComponent(Object c) {
        linkComponents.addElement(c);
    }

    public Object[] getLinkComponents() {
        // Copies into a fresh array, so callers hold a snapshot that is not affected when more
        // components are added later.
        Object[] components = new Object[linkComponents.size()];
        for (int i = 0; i < linkComponents.size(); i++)
            components[i] = linkComponents.elementAt(i);
        return components;
    }

    /* running ************************************************************************/

    public void handlePeriodicUpdateEvent(PeriodicUpdateEvent e) {
        // Each tick of the periodic updater gives the job manager a chance to run secondary jobs.
        jobManager.timeToRunSecondaryJobs();
    }

    /**
     * Shows a modal "Halting..." progress task while the job manager waits for its jobs to finish,
     * then turns graphics back on so the view updates again after the halt.
     */
    public void halt() {
        new ModalProgressTask
                (InterfaceUtils.getFrame(this),
                        new Runnable() {
                            public final void run() {
                                try {
                                    jobManager.waitForFinishedJobs();
                                    graphicsOn( true );
                                } catch( RuntimeException ex ) {
                                    // A runtime failure while waiting or while re-enabling
                                    // graphics goes to Exceptions.handle instead of escaping the
                                    // progress task's runnable.
                                    Exceptions.handle(ex);
                                }
                            }
                        },
                        "Halting...", true);
    }

    public void handleAfterLoadEvent(AfterLoadEvent event) {
        // Nothing runs unless a model with a procedure table is loaded.
        if( ( world.model() == null ) || ( world.model().procedures == null ) ) {
            return;
        }
        // The procedure table is searched with the upper-case key "STARTUP", while the command
        // evaluated below is the lower-case source text "startup".
        Procedure procedure =
                (Procedure) world.model().procedures.get("STARTUP");
        if (procedure != null) {
            Evaluator evaluator = new Evaluator(this);
            // The command runs as the observer; the Observer class is resolved by name once and
            // then cached in observerClass.
            evaluator.evaluateCommands("startup", ( observerClass != null ? observerClass : ( observerClass = classForName("nLogo.agent.Observer") ) ), false);
        }
    }

    // tells us the owner has finished all of its jobs
    public void ownerFinished(JobOwner owner) {
        // Other parts learn that an owner's jobs are done through this JobRemovedEvent.
        new JobRemovedEvent(this, owner).raise();
    }

    public void handleWaitForJobsEvent(WaitForJobsEvent e) {
        jobManager.waitForRunningJobs();
    }

    public void handleAddJobEvent(AddJobEvent e) {
        // Every job event's source is cast to JobOwner, so raising one with any other kind of
        // source fails here with a ClassCastException.
        JobOwner owner = (JobOwner) e.getSource();
        // An owner with no model gets the same JobRemovedEvent that ownerFinished raises, so
        // listeners see it finish without a job ever being queued.
        if( owner.model() != null ) {
            jobManager.addJob( owner );
        } else {
            // owner has no model, so just report it as removed
            new JobRemovedEvent( this, owner ).raise();
        }
    }

    public void handleAdd2ndJobEvent(Add2ndJobEvent e) {
        JobOwner owner = (JobOwner) e.getSource();
        jobManager.addSecondaryJob(owner);
    }

    public void handleRemoveJobEvent(RemoveJobEvent e) {
        JobOwner owner = (JobOwner) e.getSource();
        // Removing a primary job waits for that one owner's jobs to finish rather than dropping
        // them.
        jobManager.waitForFinishedJobs(owner);
    }

    public void handleRemove2ndJobEvent(Remove2ndJobEvent e) {
        JobOwner owner = (JobOwner) e.getSource();
        // The secondary-job counterpart: finishes only this owner's secondary jobs.
        jobManager.finishSecondaryJobs(owner);
    }

    public void handleJobStoppingEvent(JobStoppingEvent e) {
        JobOwner owner = (JobOwner) e.getSource();
        // Tells the job manager that this owner's jobs are being stopped.
        jobManager.stoppingJobs(owner);
    }

    public void handleRemovePrimJobsEvent(RemovePrimJobsEvent e) {
        // Waits in two stages: first for primary jobs to finish, then through the job manager's
        // fuller wait until they are completely gone.
        jobManager.waitForFinishedJobs();
        jobManager.reallyTrulyWaitUntilPrimaryJobsCompletelyFinishedKludge();
    }

    public void handleRemoveAllJobsEvent(RemoveAllJobsEvent e) {
        // Same as the primary-only case, but it also waits for secondary jobs before the final
        // full wait.
        jobManager.waitForFinishedJobs();
        jobManager.waitForFinishedSecondaryJobs();
        jobManager.reallyTrulyWaitUntilAllJobsCompletelyFinishedKludge();
    }

    /* loading and saving *************************************************************/

    public Object unsecureInput(Object[] args) throws IOException {
        // args[0] is the dispatch code and args[1] the file name; only "WORLD" leads to an import,
        // and any other code just returns the name or path.
        String dispatchCode = (String) args[0];
        String filename = (String) args[1];
        // Inside an applet, the file name is resolved against the applet's code base as a URL, and
        // the whole content is read into a string before importing; the bare name is returned
        // because there is no local path.
        if (InterfaceUtils.isApplet()) {
            if (dispatchCode.equals("WORLD")) {
                world.importWorld(new BufferedReader(new StringReader(Utils
                        .url2String(new java.net.URL(AppletLite.applet
                                .getCodeBase(), filename).toString()))));
            }
            return filename;
        }
        File file = new File(filename);
        if (file == null) {
            return null;
        }
        try {
            // Opening for reading can throw IOException, which reaches the caller after the
            // finally block has closed the file.
            file.open(File.READ);
            if (dispatchCode.equals("WORLD")) {
                world.importWorld(file.getBufferedReader());
            }
            // A successful read returns the absolute path of the file that was read.
            return file.getAbsolutePath();
        } finally {
            try {
                // Closes with false in every case; an IOException from closing is swallowed so
                // that it cannot replace the result or an earlier exception.
                file.close(false);
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Writes three lines and then a blank line: the export type with the program version, the
     * quoted model name, and the local date and time.
     */
    private final void exportHeader(PrintWriter writer, String type) {
        writer.println("\"export-" + type + " data (" + Properties.version()
                + ")\"");
        writer.println("\"" + modelName + "\"");
        GregorianCalendar calendar = new GregorianCalendar();
        Date currentDate = new Date();
        SimpleDateFormat dateFormatter =
                new SimpleDateFormat("MM/dd/yyyy");
        String dateString = dateFormatter.format(currentDate);
        // Hour, minute, second and millisecond are printed without zero padding, so 9:05:03.042
        // appears as "9:5:3:42". ZONE_OFFSET is the raw offset without daylight saving, and it is
        // divided by 3,600,000 ms with integer division: -18000000 gives "GMT -5", and a +5:30
        // zone (19800000) gives "GMT 5".
        writer.println(dateString
                + ","
                + calendar.get(Calendar.HOUR_OF_DAY)
                + ":"
                + calendar.get(Calendar.MINUTE)
                + ":"
                + calendar.get(Calendar.SECOND)
                + ":"
                + calendar.get(Calendar.MILLISECOND)
                + ","
                + "GMT "
                + (calendar.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000)));
        writer.println();
    }

    private final void exportInterfaceGlobals(PrintWriter writer) {
        // Needs a loaded model. Writes a "MODEL SETTINGS" line, a line of interface global names,
        // a line of their current values in the same order, and a blank line.
        writer.println("MODEL SETTINGS");
        // print variable names
        Vector widgets =
                world.model().interfaceGlobals;
        writer.print(Dump.vector(widgets, "", "", ",",
                1, false));
        writer.println();
        //print variable values
        Enumeration e = widgets.elements();
        while (e.hasMoreElements()) {
            String varName = (String) e.nextElement();
            // Each value is read from the observer under the same name printed on the names line,
            // so the two lines line up column by column.
            Object varValue = world.getObserverVariableByName(varName);
            writer.print(Dump.logoObject(varValue,true));
            // A comma is written only between values, never after the last one; with no globals,
            // the values line is empty.
            if (e.hasMoreElements())
                writer.print(",");
        }
        writer.println();
        writer.println();
    }

    // export world, plots or behavior data
    public Object unsecureOutput(Object[] args) throws IOException {
        // Argument layout: [0] dispatch code, [1] file name, [2] write mode, [3] the graph for
        // "PLOT" or the data for "BEHAVIORS", [4] the behavior reporter code for "BEHAVIORS".
        String dispatchCode = (String) args[0];
        String filename = (String) args[1];
        String writeMode = (String) args[2];
        GraphWidget graph = null;
        if( dispatchCode.equals( "PLOT" ) ) {
            graph = (GraphWidget) args[3];
            // A null graph means the user picks one; cancelling the chooser, or picking a name the
            // graph manager no longer knows, returns null before any file is opened.
            if( graph == null ) {
                String plotName = choosePlotName( graphManager.getGraphNames(), InterfaceUtils.getFrame( this ) );
                if( plotName == null ) {
                    return null;
                }
                graph = graphManager.getGraph( plotName );
                if( graph == null ) {
                    return null;
                }
            }
        }
        File file = new File(filename, ".csv");
        try {
            // Any write mode other than "overwrite", compared without regard to case, appends.
            if (writeMode.equalsIgnoreCase("overwrite")) {
                file.open(File.WRITE);
            }
            // writeMode must be "append"
            else {
                file.open(File.APPEND);
            }
            PrintWriter writer = file.getPrintWriter();
            if (dispatchCode.equals("WORLD")) {
                exportHeader(writer, "world");
                world.export(writer);
            } else if (dispatchCode.equals("PLOT")) {
                exportHeader(writer, "plot");
                // A single plot includes the model settings block only when its graph asks for it,
                // while "PLOTS" always writes that block once, before all the graphs.
                if (graph.includeInterfaceGlobalsInExport()) {
                    exportInterfaceGlobals(writer);
                }
                graph.export(writer, modelName);
            } else if (dispatchCode.equals("PLOTS")) {
                exportHeader(writer, "plots");
                exportInterfaceGlobals(writer);
                String[] graphNames = graphManager.getGraphNames();
                // Every graph name is exported, each followed by a blank line; this loop does not
                // skip the behavior plot that the single-plot chooser hides.
                for (int i = 0; i < graphNames.length; i++) {
                    graph = graphManager.getGraph(graphNames[i]);
                    graph.export(writer, modelName);
                    writer.println();
                }
            } else if (dispatchCode.equals("BEHAVIORS")) {
                // Behavior data gets its own header: a version line, the model name, the reporter
                // code from args[4], the same date and time line that exportHeader writes, a blank
                // line, and then args[3] as printed by println.
                writer.println("\"BehaviorSpace data ("
                        + Properties.version()
                        + ")\"");
                writer.println("\"" + modelName + "\"");
                writer.println("behavior reporter = \""+args[4]+"\"");
                GregorianCalendar calendar = new GregorianCalendar();
                Date currentDate = new Date();
                SimpleDateFormat dateFormatter =
                        new SimpleDateFormat("MM/dd/yyyy");
                String dateString = dateFormatter.format(currentDate);
                writer.println(dateString
                        + ","
                        + calendar.get(Calendar.HOUR_OF_DAY)
                        + ":"
                        + calendar.get(Calendar.MINUTE)
                        + ":"
                        + calendar.get(Calendar.SECOND)
                        + ":"
                        + calendar.get(Calendar.MILLISECOND)
                        + ","
                        + "GMT "
                        + (calendar.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000)));
                writer.println();
                writer.println(args[3]);
            }
            // The first close reports success only if the PrintWriter recorded no error; the close
            // in the finally block then runs with false, and any IOException it throws is ignored.
            file.close(!writer.checkError());
            // The save handlers use this absolute path for their FileSavedEvent.
            return file.getAbsolutePath();
        } finally {
            try {
                file.close(false);
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Builds the option list with "Cancel" at index 0 and the exportable names after it, so the
     * index the dialog returns maps straight into the array. For example, names ["Behavior
     * Plot","Population"] give ["Cancel","Population",null] with j = 2.
     */
    static String choosePlotName(String rawPlotNames[], Frame frame) {
        String[] plotNames = new String[rawPlotNames.length + 1];
        int j = 1;
        plotNames[0] = "Cancel";
        for (int i = 0; i < rawPlotNames.length; i++) {
            // skip the Behaviour Plot which is special we don't want exported here.
            if (!rawPlotNames[i].equals("Behavior Plot")){
                plotNames[j] = rawPlotNames[i];
                j++;
            }
        }
        // If j is still 1, every name was filtered out or there were none, so only a notice is
        // shown and null is returned.
        if (j == 1) {
            String message = "There are no plots to export.";
            String[] options = {"OK"};
            OptionDialog.show(frame, "Export Plot", message, options);
            return null;
        }
        String message = "Which plot would you like to export?";
        int plotnum = OptionDialog.show(frame, "Export Plot", message,
                plotNames, 300, true, true);
        // Index 0 is the Cancel entry, and any negative result is also treated as no choice.
        if (plotnum < 1) {
            return null;
        }
        return plotNames[plotnum];
    }
   public void handleSaveWorldEvent(SaveWorldEvent e) {
        // Slots 3 and 4 stay null; the "WORLD" branch of unsecureOutput reads only the first
        // three.
        SecureIOInterface sio = new SecureIOInterface();
        Object[] args = new Object[5];
        args[0] = "WORLD";
        args[1] = e.getFilename();
        args[2] = e.getWriteMode();
        try {
            Object filename = sio.secureOutput(this, args);
            // A null result means nothing was saved, so no FileSavedEvent is raised.
            if (filename != null) {
                new FileSavedEvent(graphicsWidget, (String) filename,
                        "TEXT", "XCEL").raise();
            }
        } catch (Exception ex) {
            Exceptions.handle(ex);
        }
    }

    public void handleOpenWorldEvent(OpenWorldEvent e) {
        try {
            // Errors from reading the world, IOException included, go to Exceptions.handle instead
            // of reaching the event dispatcher.
            importWorld( e.getFilename(), e.getReadMode() );
        } catch(Exception ex) {
            Exceptions.handle(ex);
        }
    }

    /**
     * Passes the file name and read mode in the array layout that unsecureInput reads, then calls
     * updateDisplay so the imported world is drawn.
     */
    public void importWorld( String filename, String readMode ) throws IOException {
        SecureIOInterface sio = new SecureIOInterface();
        Object[] args = new Object[6];
        args[0] = "WORLD";
        args[1] = filename;
        args[2] = readMode;
        sio.secureInput(this, args);
        updateDisplay(true);
    }

    public void handleSavePlotEvent(SavePlotEvent e) {
        SecureIOInterface sio = new SecureIOInterface();
        Object[] args = new Object[6];
        // ALL exports all plots, and any other value a single plot, whose graph may be
        // null so that unsecureOutput asks for one.
        switch( e.whichGraphs() ) {
            // For all plots, the empty check happens before any file is opened, so nothing is
            // written when the model has no graphs.
            case SavePlotEvent.ALL:
                args[0] = "PLOTS";
                String[] graphNames = graphManager.getGraphNames();
                if( graphNames.length == 0) {
                    String message = "There are no plots to export.";
                    String[] options = {"OK"};
                    OptionDialog.show(this, "Export Plot", message, options);
                    return;
                }
                break;
            default:
                // The graph from the event may be null; unsecureOutput then asks the user to
                // choose one.
                args[0] = "PLOT";
                args[3] = e.getGraph();
                break;
        }
        args[1] = e.getFilename();
        args[2] = e.getWriteMode();
        try {
            Object filename = sio.secureOutput(this, args);
            if( filename != null ) {
                new FileSavedEvent( graphicsWidget, (String) filename, "TEXT", "XCEL" ).raise();
            }
        } catch( Exception ex ) {
            Exceptions.handle(ex);
        }
    }

    /**
     * The data goes in slot 3 and the reporter code in slot 4, which is where the "BEHAVIORS"
     * branch of unsecureOutput reads them.
     */
    public void handleSaveBehaviorsEvent(SaveBehaviorsEvent e) {
        SecureIOInterface sio = new SecureIOInterface();
        Object[] args = new Object[6];
        args[0] = "BEHAVIORS";
        args[1] = e.getFilename();
        args[2] = e.getWriteMode();
        args[3] = e.getData();
        args[4] = e.getBehaviorCode();
        try {
            Object filename = sio.secureOutput(this, args);
            if (filename != null)
                new FileSavedEvent(graphicsWidget, (String) filename,
                        "TEXT", "XCEL").raise();
        } catch (Exception ex) {
            Exceptions.handle(ex);
        }
    }

    /* command center support **********************************************************/

    public void clearOutput() {
        new OutputClearEvent(this).raise();
    }

    public void outputObject(Object object, Object owner, boolean addNewline) {
        // Builds the output with the given newline flag, captions it with the owner's printed form
        // only when the owner is an agent, sets the object's printed form as the message, and
        // raises it as an OutputEvent.
        OutputObject oo = new OutputObject(addNewline, false);

        // the caption comes from the owner, independent of the object printed
        if (owner instanceof Agent) {
            oo.caption(Dump.logoObject(owner));
        }
        oo.message(Dump.logoObject(object));
        new OutputEvent(this, oo, false).raise();
    }

    /* monitors and dialogs ***********************************************************/

    /// called by contexts

    public void runtimeError(
            Object owner, Context context,
            Instruction instruction, Exception ex) {
        // Each of the three steps has its own try block, so a failure while halting or while
        // raising the error event does not stop the later steps, including the dialog.
        try {
            // if halt? was used, stop the engine
            if(ex instanceof HaltException
                    && ((HaltException) ex).haltAll) {
                // Only a halt-all HaltException halts the engine; every other error, a plain
                // HaltException included, turns graphics back on unless it came from a monitor.
                halt();
            }

            // otherwise turn the graphics back on, unless the error came from a monitor
            else if (!(owner instanceof MonitorWidget)) {
                graphicsOn(true);
            }
        } catch( RuntimeException e ) {
            Exceptions.handle(e);
        }

        try {
            // Only errors from job owners that are not halts produce a RuntimeErrorEvent, which
            // carries both the owner that supplied the code and the instruction's owner.
            if (owner instanceof JobOwner && !(ex instanceof HaltException)) {
                // owner is where the code string came from
                // instruction.owner() is what owns the job and possibly gets killed
                int[] posAndLength = instruction.getPositionAndLength();
                if (posAndLength == null) {
                    // When the instruction has no known source position, the event gets position
                    // -1 and length 0.
                    posAndLength = new int[]{-1,0};
                }
                Object sourceOwner = instruction.owner();
                new RuntimeErrorEvent(this, (JobOwner) owner, sourceOwner,
                        posAndLength[0], posAndLength[1]).raise();
            }
        } catch( RuntimeException e ) {
            Exceptions.handle(e);
        }

        // Errors from monitors and all halts show no dialog; every other error opens a runtime
        // error dialog with its context and instruction.
        try {
            // do real error dialog
            if (owner instanceof MonitorWidget) {
            } else if (ex instanceof HaltException) { // insure no dialog is shown
            } else {
                RuntimeErrorDialog.show("Runtime Error", context,
                        instruction, ex);
            }
        } catch( RuntimeException e ) {
            Exceptions.handle(e);
        }
    }

    /* windows and components *********************************************************/

    public final GraphicsWidget graphicsWidget = new GraphicsWidget(this);

    /**
     * Initialized from graphicsWidget, so it must stay declared after that field: field
     * initializers run in textual order, and the widget has to exist before its window is read.
     */
    public final GraphicsWindow graphicsWindow = graphicsWidget.graphicsWindow;

    /**
     * Stays null until the first create-shape event builds it.
     */
    public ShapesManagerInterface shapesManager;

    /* other stuff ********************************************************************/

    private static Class engineClass;
    /**
     * Like engineClass, filled on first use by the code that needs it and then reused.
     */
    private static Class observerClass;

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
     * can use it inside expressions without a try block; a missing class fails with an error
     * instead of returning null.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /* constructor ********************************************************************/

    public Engine() {
        super();

        // Adds the periodic updater as a child of this container before any job work starts.
        add(periodicUpdater);
        // nle and setPriority are called before start, so the job manager already has this engine
        // and its priority when it begins running.
        jobManager.nle(this);
        jobManager.setPriority(4);
        jobManager.start();

        // The periodic updater is switched on last, once the job manager it drives through
        // periodic update events has been started.
        periodicUpdater.running(true);
    }
 }
