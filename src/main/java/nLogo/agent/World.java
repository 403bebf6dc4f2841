package nLogo.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.command.Instruction;
import nLogo.window.Engine;

/**
 * The observer, the turtles and the grid of patches from -screenEdgeX to screenEdgeX and
 * -screenEdgeY to screenEdgeY, which wraps round at its edges; and the model they run.
 */
public strictfp class World
{
    public boolean comparisonMode = false;
    public final Observer observer;
    private final Engine nle;
    private Model model = new Model(new Vector());
    private final AgentSet turtles = new AgentSet(Turtle.class, 0, true);
    private AgentSet patches;
    private Patch[] patchArray;
    private int screenEdgeX;
    private int screenEdgeY;
    private Hashtable breeds = new Hashtable();
    private final Hashtable turtlesByWho = new Hashtable();
    private int nextWho = 0;

    public World(Engine nle)
    {
        this.nle = nle;
        Instruction.world = this;
        Instruction.nle = nle;
        turtles.printName("TURTLES");
        observer = new Observer(this);
        makePatches(16, 16);
    }

    public Model model()
    {
        return model;
    }

    /**
     * Runs a newly compiled model: globals, turtle, patch and breed variables keep the values of
     * the names the old model had too; the others start at 0.
     */
    public synchronized void model(Model newModel)
    {
        Model old = model;
        model = newModel;
        observer.variables = Agent.remap(observer.variables, old.globals, newModel.globals, null);
        Hashtable newBreeds = new Hashtable();
        for (Enumeration e = newModel.breeds.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            AgentSet breed = (AgentSet) breeds.get(name);
            if (breed == null) {
                breed = new AgentSet(Turtle.class, 0, true);
                breed.printName(name);
            }
            newBreeds.put(name, breed);
        }
        breeds = newBreeds;
        for (Enumeration e = turtles.elements(); e.hasMoreElements();) {
            ((Turtle) e.nextElement()).newModel(old.turtlesOwn, newModel);
        }
        for (int i = 0; i < patchArray.length; i++) {
            patchArray[i].newModel(old.patchesOwn, newModel);
        }
        markAllPatchesDirty();
    }

    /* agents ***************************************************************************/

    public AgentSet turtles()
    {
        return turtles;
    }

    public AgentSet patches()
    {
        return patches;
    }

    /**
     * The agentset of the breed of that name, or null when the model has no such breed.
     */
    public AgentSet getBreed(String name)
    {
        return (AgentSet) breeds.get(name);
    }

    public Turtle getTurtle(int id)
    {
        return (Turtle) turtlesByWho.get(new Integer(id));
    }

    int nextWho()
    {
        return nextWho++;
    }

    synchronized void addTurtle(Turtle turtle)
    {
        turtles.add(turtle);
        turtlesByWho.put(new Integer(turtle.id()), turtle);
    }

    /**
     * The set of all agents of a class: the observer alone, the turtles or the patches.
     */
    public AgentSet agentClassToAgentSet(Class agentClass)
    {
        if (agentClass == Turtle.class) {
            return turtles;
        }
        if (agentClass == Patch.class) {
            return patches;
        }
        AgentSet set = new AgentSet(Observer.class, 1, false);
        set.add(observer);
        return set;
    }

    public synchronized void clearTurtles()
    {
        for (Enumeration e = turtles.elements(); e.hasMoreElements();) {
            ((Turtle) e.nextElement()).died();
        }
        turtles.clear();
        for (Enumeration e = breeds.elements(); e.hasMoreElements();) {
            ((AgentSet) e.nextElement()).clear();
        }
        turtlesByWho.clear();
        nextWho = 0;
        markAllPatchesDirty();
    }

    public synchronized void clearPatches()
    {
        for (int i = 0; i < patchArray.length; i++) {
            patchArray[i].clear();
        }
        markAllPatchesDirty();
    }

    /* the grid *************************************************************************/

    public int screenEdgeX()
    {
        return screenEdgeX;
    }

    public int screenEdgeY()
    {
        return screenEdgeY;
    }

    /**
     * A new grid of the given edges; the turtles go with the old one.
     */
    public void createPatches(int screenEdgeX, int screenEdgeY)
    {
        makePatches(screenEdgeX, screenEdgeY);
        nle.createPatchesNotify();
    }

    private synchronized void makePatches(int screenEdgeX, int screenEdgeY)
    {
        if (patchArray != null) {
            clearTurtles();
        }
        this.screenEdgeX = screenEdgeX;
        this.screenEdgeY = screenEdgeY;
        int sizeX = 2 * screenEdgeX + 1;
        int sizeY = 2 * screenEdgeY + 1;
        patchArray = new Patch[sizeX * sizeY];
        patches = new AgentSet(Patch.class, patchArray.length, true);
        patches.printName("PATCHES");
        // top row first, each row from left to right
        for (int i = 0; i < patchArray.length; i++) {
            patchArray[i] = new Patch(this, i % sizeX - screenEdgeX, screenEdgeY - i / sizeX);
            patches.add(patchArray[i]);
        }
        markAllPatchesDirty();
    }

    /**
     * The patch at whole coordinates already inside the world.
     */
    public Patch fastGetPatchAt(int pxcor, int pycor)
    {
        return patchArray[(screenEdgeY - pycor) * (2 * screenEdgeX + 1) + pxcor + screenEdgeX];
    }

    /**
     * The patch whose square holds the point, after wrapping it into the world.
     */
    public Patch getPatchAt(double x, double y)
    {
        return fastGetPatchAt(wrap((int) Math.floor(x + 0.5), screenEdgeX),
                wrap((int) Math.floor(y + 0.5), screenEdgeY));
    }

    private static int wrap(int i, int edge)
    {
        int size = 2 * edge + 1;
        return ((i + edge) % size + size) % size - edge;
    }

    private static double wrap(double d, int edge)
    {
        double size = 2 * edge + 1;
        double result = ((d + edge + 0.5) % size + size) % size - edge - 0.5;
        // rounding can land exactly on the upper border, which belongs to the lower one
        return result >= edge + 0.5 ? -edge - 0.5 : result;
    }

    double wrapX(double x)
    {
        return wrap(x, screenEdgeX);
    }

    double wrapY(double y)
    {
        return wrap(y, screenEdgeY);
    }

    /* marks for the view ***************************************************************/

    public void markPatchDirty(Patch patch)
    {
        if (patch != null) {
            patch.dirty = true;
        }
    }

    public synchronized void markAllPatchesDirty()
    {
        for (int i = 0; i < patchArray.length; i++) {
            patchArray[i].dirty = true;
        }
    }

    /**
     * The view has drawn everything: no patch is dirty.
     */
    public synchronized void markAllPatchesClear()
    {
        for (int i = 0; i < patchArray.length; i++) {
            patchArray[i].dirty = false;
        }
    }

    /* variable names *******************************************************************/

    public String observerOwnsNameAt(int vn)
    {
        return (String) model.globals.elementAt(vn);
    }

    public String turtlesOwnNameAt(int vn)
    {
        return (String) model.turtlesOwn.elementAt(vn);
    }

    public String patchesOwnNameAt(int vn)
    {
        return (String) model.patchesOwn.elementAt(vn);
    }

    /**
     * The value of a global, or null when the model has none of that name.
     */
    public Object getObserverVariableByName(String name)
    {
        int vn = model.globals.indexOf(name.toUpperCase());
        return vn < 0 ? null : observer.variables[vn];
    }

    /* files ****************************************************************************/

    /**
     * The lines of the default shapes that ship with the program.
     */
    public static Vector getDefaultShapesV()
        throws IOException
    {
        InputStream in = World.class.getResourceAsStream("/nLogo/shapes/defaultShapes.txt");
        if (in == null) {
            throw new IOException("the default shapes are missing");
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        Vector lines = new Vector();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.addElement(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /**
     * Writes the globals, the turtles and the patches as comma-separated sections, each a quoted
     * title, a row of variable names and a row of values per agent.
     */
    public synchronized void export(PrintWriter writer)
    {
        writer.println("\"GLOBALS\"");
        writer.println(Dump.vector(model.globals, "\"", "\"", "\",\"", 1, false));
        writer.println(Dump.vector(new Vector(java.util.Arrays.asList(observer.variables)), "", "", ",", 1, true));
        writer.println();
        writer.println("\"TURTLES\"");
        writer.println(Dump.vector(model.turtlesOwn, "\"", "\"", "\",\"", 1, false));
        for (Enumeration e = turtles.elements(); e.hasMoreElements();) {
            Turtle turtle = (Turtle) e.nextElement();
            writer.println(Dump.vector(new Vector(java.util.Arrays.asList(turtle.variables)), "", "", ",", 1, true));
        }
        writer.println();
        writer.println("\"PATCHES\"");
        writer.println(Dump.vector(model.patchesOwn, "\"", "\"", "\",\"", 1, false));
        for (int i = 0; i < patchArray.length; i++) {
            writer.println(Dump.vector(new Vector(java.util.Arrays.asList(patchArray[i].variables)), "", "", ",", 1, true));
        }
    }

    /**
     * Reads back what export wrote.
     */
    public synchronized void importWorld(BufferedReader reader)
        throws IOException
    {
        throw new IOException("import-world cannot read files yet");
    }
}
