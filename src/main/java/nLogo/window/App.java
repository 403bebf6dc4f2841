/*
 * Builds the environment's main window and its menus. The constructor places the engine, holding
 * the Interface, Procedures and Info tabs, in the frame and links the compiler, properties and
 * inspector helpers to it. The menu items either raise events through the engine or call open,
 * save, zoom and quit on this window. main builds the window on the event thread, then opens the
 * file named first on the command line or loads NEW_MODEL as "Untitled". modelFile changes only
 * after a file has been read and loaded, or written, so Save always targets the last file that
 * worked.
 */
package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import nLogo.event.AboutToQuitEvent;
import nLogo.event.AboutToQuitEventRaiser;
import nLogo.event.CreateShapeEvent;
import nLogo.event.CreateShapeEventRaiser;
import nLogo.event.EventLinkComponent;
import nLogo.event.HubNetControlCenterEvent;
import nLogo.event.HubNetControlCenterEventRaiser;
import nLogo.event.IconifiedEvent;
import nLogo.event.IconifiedEventRaiser;
import nLogo.event.OpenWorldEvent;
import nLogo.event.SaveWorldEvent;
import nLogo.util.Utils;
import nLogo.window.graphing.GraphWidget;
import nLogo.window.properties.PropertiesManager;

/**
 * The modelling environment: "java nLogo.window.App [model file]". A window holding the engine,
 * with the Interface, Procedures and Info tabs and a menu bar; it opens the model given, or an
 * empty one.
 */
public class App
    extends Frame
    implements AboutToQuitEventRaiser, IconifiedEventRaiser
{
    /** An empty model: the view and the command center. */
    private static final String NEW_MODEL = "@@@ resource\n"
        + "GRAPHICS-WINDOW\n0\n0\n297\n297\n16\n16\n9.0\n1\n10\n0\n0\n\n"
        + "CC-WINDOW\n0\n305\n420\n455\n\n"
        + "@@@ version\n" + nLogo.util.Properties.version() + "\n"
        + "@@@ shapes\n";

    /**
     * Created when the field is initialized, before the constructor body runs, so the constructor
     * can take engine.graphicsWidget and engine.graphManager for the interface container.
     */
    public final Engine engine = new Engine();
    private final ModelSaver saver;
    /** The file the model was opened from or saved in; null for a new model. */
    private File modelFile;
    /**
     * Set in the constructor before the menu bar is built; the View menu's zoom items call it each
     * time they are chosen.
     */
    final ZoomControl zoomControl;

    public App()
    {
        super("nLogo");
        ProceduresTab proceduresTab = new ProceduresTab();
        InterfaceWidgetContainer container =
                new InterfaceWidgetContainer(engine.graphicsWidget, engine.graphManager);
        JPanel interfaceTab = new JPanel(new BorderLayout());
        interfaceTab.add(toolBar(container), BorderLayout.NORTH);
        interfaceTab.add(new JScrollPane(container), BorderLayout.CENTER);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Interface", interfaceTab);
        tabs.addTab("Procedures", proceduresTab);
        InfoTab infoTab = new InfoTab();
        tabs.addTab("Info", infoTab);
        // The tabs live inside the engine, and the engine fills the frame, so the engine's
        // component is the parent of every tab.
        engine.setLayout(new BorderLayout());
        engine.add(tabs, BorderLayout.CENTER);
        add(engine, BorderLayout.CENTER);
        // Each helper given to addLinkComponent is linked to the engine, so events raised through
        // the engine can reach it; AgentInspector names the engine as its link parent.
        engine.addLinkComponent(new CompilerManager(engine, proceduresTab));
        engine.addLinkComponent(new PropertiesManager(engine));
        zoomControl = new ZoomControl(engine, container);
        engine.addLinkComponent(new AgentInspector(engine));
        // The saver needs the Procedures and Info tabs, so it is made after them; the menu's save
        // and world export and import go through it.
        saver = new ModelSaver(engine, proceduresTab, infoTab);
        setMenuBar(menuBar());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window takes the same path as the Quit item, so AboutToQuitEvent is
                // raised before the program exits.
                quit();
            }

            public void windowIconified(WindowEvent e)
            {
                // true when the window is iconified and false when it is restored; this App is the
                // raiser.
                new IconifiedEvent(App.this, true).raise();
            }

            public void windowDeiconified(WindowEvent e)
            {
                new IconifiedEvent(App.this, false).raise();
            }
        });
        setSize(720, 560);
    }

    private MenuBar menuBar()
    {
        MenuBar bar = new MenuBar();
        Menu file = new Menu("File");
        file.add(item("Open...", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // The dialog gives null on cancel, and then nothing is opened.
                File file = askFile(App.this, "Open", FileDialog.LOAD);
                if (file != null) {
                    open(file);
                }
            }
        }));
        file.add(item("Save", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // modelFile is null for a model never opened or saved, so Save then asks for a
                // file the way Save As does.
                save(modelFile);
            }
        }));
        file.add(item("Save As...", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                save(null);
            }
        }));
        file.addSeparator();
        file.add(item("Export World...", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                File file = askFile(App.this, "Export World", FileDialog.SAVE);
                if (file != null) {
                    // The saver is the event's source, and the event carries the chosen file's
                    // full path.
                    new SaveWorldEvent(saver, file.getPath()).raise();
                }
            }
        }));
        file.add(item("Import World...", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                File file = askFile(App.this, "Import World", FileDialog.LOAD);
                if (file != null) {
                    new OpenWorldEvent(saver, file.getPath()).raise();
                }
            }
        }));
        file.addSeparator();
        // PlotExportMenu adds its own items to the File menu, between the two separators.
        new PlotExportMenu(engine).addTo(file);
        file.addSeparator();
        file.add(item("Quit", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                quit();
            }
        }));
        bar.add(file);
        Menu tools = new Menu("Tools");
        tools.add(item("Halt", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                engine.halt();
            }
        }));
        tools.add(item("Shapes Editor", new ShapesEditorItem()));
        tools.addSeparator();
        tools.add(item("HubNet Properties...", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                engine.showHubNetProperties(true);
            }
        }));
        tools.add(item("HubNet Control Center", new HubNetControlCenterItem()));
        bar.add(tools);
        Menu view = new Menu("View");
        // The step is handed to zoomControl.zoom: 1 for larger, 0 for normal size, -1 for smaller.
        view.add(zoomItem("Zoom Larger", 1));
        view.add(zoomItem("Normal Size", 0));
        view.add(zoomItem("Zoom Smaller", -1));
        bar.add(view);
        return bar;
    }

    private MenuItem zoomItem(String label, final int steps)
    {
        return item(label, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                zoomControl.zoom(steps);
            }
        });
    }

    /**
     * The interface's editing controls: Edit..., Delete, and one creation control for each kind
     * of widget.
     */
    private static JToolBar toolBar(InterfaceWidgetContainer container)
    {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(new EditControl());
        bar.add(new DeleteControl());
        bar.addSeparator();
        // Each creation control gets the widget class it makes and the container it puts new
        // widgets into.
        bar.add(new CreationControl("Button", SaveableButtonWidget.class, container));
        bar.add(new CreationControl("Slider", SliderWidget.class, container));
        bar.add(new CreationControl("Switch", SwitchWidget.class, container));
        bar.add(new CreationControl("Chooser", ChoiceWidget.class, container));
        bar.add(new CreationControl("Monitor", MonitorWidget.class, container));
        bar.add(new CreationControl("Plot", GraphWidget.class, container));
        bar.add(new CreationControl("Text Box", TextBoxWidget.class, container));
        return bar;
    }

    private static MenuItem item(String label, ActionListener listener)
    {
        MenuItem item = new MenuItem(label);
        item.addActionListener(listener);
        return item;
    }

    /**
     * The file the user chooses, or null.
     */
    static File askFile(Frame owner, String title, int mode)
    {
        FileDialog dialog = new FileDialog(owner, title, mode);
        dialog.setVisible(true);
        // getFile is null when the user cancels; otherwise the chosen directory and name are
        // joined into one File.
        return dialog.getFile() == null ? null : new File(dialog.getDirectory(), dialog.getFile());
    }

    /**
     * Writes the model into the file, or into one the user chooses when it is null; a file that
     * cannot be written is reported.
     */
    void save(File file)
    {
        // A null file, from Save As or from Save on a new model, means the user is asked;
        // cancelling leaves the model unsaved.
        if (file == null) {
            file = askFile(this, "Save As", FileDialog.SAVE);
            if (file == null) {
                return;
            }
        }
        try {
            saver.save(file);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Couldn't save " + file + ": " + ex.getMessage(),
                    "Save", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // These run only when saver.save returned normally, so a failed write leaves the earlier
        // file as Save's target and the title unchanged.
        modelFile = file;
        setTitle("nLogo - " + file.getName());
    }

    /**
     * The Tools menu's Shapes Editor: raises CreateShapeEvent, linked to the engine.
     */
    private class ShapesEditorItem
        implements EventLinkComponent, CreateShapeEventRaiser, ActionListener
    {
        /**
         * Names the engine as this item's link parent, so the CreateShapeEvent it raises travels
         * through the engine's event links.
         */
        public Component getLinkParent()
        {
            return engine;
        }

        public void actionPerformed(ActionEvent e)
        {
            new CreateShapeEvent(this).raise();
        }
    }

    private class HubNetControlCenterItem
        implements EventLinkComponent, HubNetControlCenterEventRaiser, ActionListener
    {
        public Component getLinkParent()
        {
            return engine;
        }

        public void actionPerformed(ActionEvent e)
        {
            new HubNetControlCenterEvent(this).raise();
        }
    }

    /**
     * Loads the model in the file; a file that cannot be read is reported.
     */
    public void open(File file)
    {
        String text;
        try {
            // The file is read through its URL with url2String, which puts a newline after every
            // line it reads, so the text always ends with a newline unless the file is empty.
            text = Utils.url2String(file.toURI().toURL().toString());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Couldn't open " + file + ": " + ex.getMessage(),
                    "Open", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Only the file's name, not its directory, goes to the title and to ModelLoader.
        load(file.getName(), text);
        modelFile = file;
    }

    void load(String modelName, String text)
    {
        // The title is set before ModelLoader.load runs, so it changes even if loading fails
        // partway.
        setTitle("nLogo - " + modelName);
        ModelLoader.load(engine, modelName, text);
    }

    private void quit()
    {
        new AboutToQuitEvent(this).raise();
        // The program ends with status 0 as soon as raise returns.
        System.exit(0);
    }

    public static void main(final String[] args)
    {
        // The window is built and shown on the AWT event thread, not on the thread that runs main.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                App app = new App();
                app.setVisible(true);
                // Only the first argument is used; any others are ignored.
                if (args.length > 0) {
                    app.open(new File(args[0]));
                } else {
                    app.load("Untitled", NEW_MODEL);
                }
            }
        });
    }
}
