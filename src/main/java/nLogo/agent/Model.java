package nLogo.agent;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.command.Command;
import nLogo.command._done;

/**
 * A compiled model: its variables, breeds, procedures and program. Address 0 of every program is
 * a _done, where top-level code returns to when it ends.
 */
public class Model
    implements Cloneable
{
    public static final String[] TURTLE_VARIABLES =
        {"WHO", "COLOR", "HEADING", "XCOR", "YCOR", "SHAPE", "LABEL", "BREED"};
    public static final String[] PATCH_VARIABLES = {"PXCOR", "PYCOR", "PCOLOR", "PLABEL"};

    /** Names of the globals that widgets define; they come first in globals. */
    public Vector interfaceGlobals;
    public Vector globals = new Vector();
    public Vector turtlesOwn = new Vector();
    public Vector patchesOwn = new Vector();
    /** Breed name to the same name. */
    public Hashtable breeds = new Hashtable();
    /** Breed name to the Vector of its own variables. */
    public Hashtable breedsOwn = new Hashtable();
    /** Procedure name to Procedure. */
    public Hashtable procedures = new Hashtable();
    public Command[] program = {new _done()};

    public Model(Vector interfaceGlobals)
    {
        this.interfaceGlobals = interfaceGlobals == null ? new Vector() : interfaceGlobals;
        for (Enumeration e = this.interfaceGlobals.elements(); e.hasMoreElements();) {
            globals.addElement(((String) e.nextElement()).toUpperCase());
        }
        for (int i = 0; i < TURTLE_VARIABLES.length; i++) {
            turtlesOwn.addElement(TURTLE_VARIABLES[i]);
        }
        for (int i = 0; i < PATCH_VARIABLES.length; i++) {
            patchesOwn.addElement(PATCH_VARIABLES[i]);
        }
    }

    /**
     * A copy whose tables can be added to without touching this model; the procedures and
     * commands themselves are shared.
     */
    public Object clone()
    {
        try {
            Model m = (Model) super.clone();
            m.interfaceGlobals = (Vector) interfaceGlobals.clone();
            m.globals = (Vector) globals.clone();
            m.turtlesOwn = (Vector) turtlesOwn.clone();
            m.patchesOwn = (Vector) patchesOwn.clone();
            m.breeds = (Hashtable) breeds.clone();
            m.breedsOwn = new Hashtable();
            for (Enumeration e = breedsOwn.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                m.breedsOwn.put(key, ((Vector) breedsOwn.get(key)).clone());
            }
            m.procedures = (Hashtable) procedures.clone();
            m.program = program.clone();
            return m;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex.toString());
        }
    }
}
