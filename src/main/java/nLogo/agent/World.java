package nLogo.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import nLogo.command.Instruction;
import nLogo.util.Utils;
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
    /** The column of the next WHO number among the globals of an exported world. */
    private static final String NEXT_WHO = "next-who";
    private static final Object END_OF_LIST = new Object();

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
     * Writes the globals (the next WHO number first), the turtles (the variables of breeds after
     * the others, empty where a turtle's breed has none) and the patches as CSV: each section a
     * quoted title, a row of variable names and a row of values per agent, each value as Dump
     * writes it readable.
     */
    public synchronized void export(PrintWriter writer)
    {
        Vector names = (Vector) model.globals.clone();
        names.insertElementAt(NEXT_WHO, 0);
        Vector values = new Vector(Arrays.asList(observer.variables));
        values.insertElementAt(Utils.reuseInteger(nextWho), 0);
        writer.println("\"GLOBALS\"");
        printRow(writer, names, false);
        printRow(writer, values, true);
        writer.println();
        Vector breedNames = new Vector();
        for (Enumeration e = model.breedsOwn.elements(); e.hasMoreElements();) {
            for (Enumeration n = ((Vector) e.nextElement()).elements(); n.hasMoreElements();) {
                Object name = n.nextElement();
                if (!breedNames.contains(name)) {
                    breedNames.addElement(name);
                }
            }
        }
        names = (Vector) model.turtlesOwn.clone();
        names.addAll(breedNames);
        writer.println("\"TURTLES\"");
        printRow(writer, names, false);
        for (Enumeration e = turtles.elements(); e.hasMoreElements();) {
            Turtle turtle = (Turtle) e.nextElement();
            values = new Vector(Arrays.asList(turtle.variables));
            for (int i = 0; i < breedNames.size(); i++) {
                values.addElement(turtle.breedVariables.get(breedNames.elementAt(i)));
            }
            printRow(writer, values, true);
        }
        writer.println();
        writer.println("\"PATCHES\"");
        printRow(writer, model.patchesOwn, false);
        for (int i = 0; i < patchArray.length; i++) {
            printRow(writer, new Vector(Arrays.asList(patchArray[i].variables)), true);
        }
    }

    private static void printRow(PrintWriter writer, Vector fields, boolean readable)
    {
        for (int i = 0; i < fields.size(); i++) {
            String field = readable ? Dump.logoObject(fields.elementAt(i), true)
                    : (String) fields.elementAt(i);
            writer.print((i > 0 ? ",\"" : "\"") + field.replace("\"", "\"\"") + "\"");
        }
        writer.println();
    }

    /**
     * Reads back what export wrote, after any lines before its first section, into the model
     * running now: the turtles and patches are made again with the WHO numbers, breeds and
     * variables of the file, and the globals and the next WHO number are set. Columns the model
     * has no variable for are left out. A file without the three sections changes nothing.
     */
    public synchronized void importWorld(BufferedReader reader)
        throws IOException
    {
        Hashtable sections = new Hashtable();
        Vector rows = null;
        for (Vector record; (record = readRecord(reader)) != null;) {
            String first = (String) record.firstElement();
            if (record.size() == 1 && first.matches("GLOBALS|TURTLES|PATCHES")) {
                rows = new Vector();
                sections.put(first, rows);
            } else if (rows != null && (record.size() > 1 || !first.equals(""))) {
                rows.addElement(record);
            }
        }
        Vector globalRows = section(sections, "GLOBALS");
        Vector turtleRows = section(sections, "TURTLES");
        Vector patchRows = section(sections, "PATCHES");
        clearTurtles();
        clearPatches();
        Vector names = (Vector) turtleRows.firstElement();
        for (int i = 1; i < turtleRows.size(); i++) {
            Vector row = (Vector) turtleRows.elementAt(i);
            nextWho = Integer.parseInt((String) row.elementAt(names.indexOf("WHO")));
            new Turtle(this, (AgentSet) read((String) row.elementAt(names.indexOf("BREED"))),
                    (Number) read((String) row.elementAt(names.indexOf("XCOR"))),
                    (Number) read((String) row.elementAt(names.indexOf("YCOR"))));
        }
        for (int i = 1; i < turtleRows.size(); i++) {
            Vector row = (Vector) turtleRows.elementAt(i);
            Turtle turtle = getTurtle(Integer.parseInt((String) row.elementAt(names.indexOf("WHO"))));
            for (int c = 0; c < names.size(); c++) {
                int vn = model.turtlesOwn.indexOf(names.elementAt(c));
                if (vn >= 0) {
                    turtle.variables[vn] = read((String) row.elementAt(c));
                } else if (turtle.breedVariables.containsKey(names.elementAt(c))) {
                    turtle.breedVariables.put(names.elementAt(c), read((String) row.elementAt(c)));
                }
            }
        }
        names = (Vector) patchRows.firstElement();
        for (int i = 1; i < patchRows.size(); i++) {
            Vector row = (Vector) patchRows.elementAt(i);
            int pxcor = Integer.parseInt((String) row.elementAt(names.indexOf("PXCOR")));
            int pycor = Integer.parseInt((String) row.elementAt(names.indexOf("PYCOR")));
            if (Math.abs(pxcor) > screenEdgeX || Math.abs(pycor) > screenEdgeY) {
                throw new IOException("patch " + pxcor + " " + pycor + " is outside the world");
            }
            importVariables(fastGetPatchAt(pxcor, pycor).variables, model.patchesOwn, names, row);
        }
        names = (Vector) globalRows.firstElement();
        importVariables(observer.variables, model.globals, names, (Vector) globalRows.elementAt(1));
        nextWho = Integer.parseInt((String) ((Vector) globalRows.elementAt(1)).elementAt(names.indexOf(NEXT_WHO)));
        markAllPatchesDirty();
    }

    private void importVariables(Object[] variables, Vector variableNames, Vector names, Vector row)
        throws IOException
    {
        for (int c = 0; c < names.size(); c++) {
            int vn = variableNames.indexOf(names.elementAt(c));
            if (vn >= 0) {
                variables[vn] = read((String) row.elementAt(c));
            }
        }
    }

    private static Vector section(Hashtable sections, String title)
        throws IOException
    {
        Vector rows = (Vector) sections.get(title);
        if (rows == null || rows.isEmpty()) {
            throw new IOException("This is not an exported world: it has no " + title + " section.");
        }
        return rows;
    }

    /**
     * The fields of the next CSV record, or null at the end; a quoted field may hold commas,
     * doubled quotes and line breaks.
     */
    private static Vector readRecord(BufferedReader reader)
        throws IOException
    {
        String record = reader.readLine();
        if (record == null) {
            return null;
        }
        for (String next; (record.length() - record.replace("\"", "").length()) % 2 == 1
                && (next = reader.readLine()) != null;) {
            record += "\n" + next;
        }
        Vector fields = new Vector();
        StringBuffer field = new StringBuffer();
        boolean quoted = false;
        for (int i = 0; i < record.length(); i++) {
            char c = record.charAt(i);
            if (c == '"' && quoted && i + 1 < record.length() && record.charAt(i + 1) == '"') {
                field.append(c);
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                fields.addElement(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.addElement(field.toString());
        return fields;
    }

    /**
     * The value that Dump wrote readable as this text: a number, a string, true, false, nobody,
     * a turtle (nobody when there is no such turtle now), a patch, the turtles, the patches or a
     * breed, or a list of these.
     */
    private Object read(String text)
        throws IOException
    {
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        try {
            return read(new StringTokenizer(text, " []\"", true));
        } catch (RuntimeException ex) {
            throw new IOException("can't read the value " + text);
        }
    }

    private Object read(StringTokenizer tokens)
    {
        String token = tokens.nextToken();
        while (token.equals(" ")) {
            token = tokens.nextToken();
        }
        if (token.equals("]")) {
            return END_OF_LIST;
        }
        if (token.equals("[")) {
            LogoList list = new LogoList();
            for (Object value; (value = read(tokens)) != END_OF_LIST;) {
                list.addElement(value);
            }
            return list;
        }
        if (token.equals("\"")) {
            StringBuffer buf = new StringBuffer();
            while (!(token = tokens.nextToken()).equals("\"")) {
                buf.append(token);
            }
            return buf.toString();
        }
        if (token.equals("turtle")) {
            tokens.nextToken();
            Turtle turtle = getTurtle(Integer.parseInt(tokens.nextToken()));
            return turtle == null ? (Object) Nobody.nobody : turtle;
        }
        if (token.equals("patch")) {
            tokens.nextToken();
            int pxcor = Integer.parseInt(tokens.nextToken());
            tokens.nextToken();
            return getPatchAt(pxcor, Integer.parseInt(tokens.nextToken()));
        }
        if (token.equals("true") || token.equals("false")) {
            return Boolean.valueOf(token);
        }
        if (token.equals("nobody")) {
            return Nobody.nobody;
        }
        if (token.equals("turtles")) {
            return turtles;
        }
        if (token.equals("patches")) {
            return patches;
        }
        if (getBreed(token.toUpperCase()) != null) {
            return getBreed(token.toUpperCase());
        }
        if (token.indexOf('.') < 0 && token.indexOf('E') < 0) {
            return Utils.reuseInteger(Integer.parseInt(token));
        }
        return Double.valueOf(token);
    }
}
