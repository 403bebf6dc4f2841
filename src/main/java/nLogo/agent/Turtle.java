/*
 * Keeps a turtle's state in two stores: an array of built-ins at the fixed VAR_ indexes followed
 * by the model's turtles-own, and a table of breed variables by name. The constructor fills the
 * array, joins the world, then the breed, then the patch, and each step relies on the one before.
 * Setters of built-ins check the value and keep derived state in step: coordinates are wrapped and
 * patch membership follows them, and a breed change rebuilds the breed table. Changes mark the
 * turtle's patch dirty so the view redraws it; patch variables are read and written on the patch
 * underneath.
 */
package nLogo.agent;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.command.LogoException;
import nLogo.util.Utils;

/**
 * A turtle: its built-in variables come first (WHO COLOR HEADING XCOR YCOR SHAPE LABEL BREED),
 * then the model's turtles-own; the variables of its breed are kept by name.
 */
public strictfp class Turtle
    extends Agent
{
    /**
     * These indexes follow the order of Model.TURTLE_VARIABLES, which every turtlesOwn list begins
     * with, so remap sets the built-ins here.
     */
    public static final int VAR_WHO = 0;
    public static final int VAR_COLOR = 1;
    public static final int VAR_HEADING = 2;
    public static final int VAR_XCOR = 3;
    public static final int VAR_YCOR = 4;
    public static final int VAR_SHAPE = 5;
    public static final int VAR_LABEL = 6;
    public static final int VAR_BREED = 7;

    private Patch patchHere;
    /**
     * Holds only the names the current breed owns; a missing name means the breed has no such
     * variable.
     */
    Hashtable breedVariables = new Hashtable();

    /**
     * A new turtle at the given place, of the given breed (null for none), with the next WHO
     * number; it joins the world, its breed and its patch.
     */
    public Turtle(World world, AgentSet breed, Number xcor, Number ycor)
    {
        super(world, TURTLE_BIT);
        // BREED starts as world.turtles(), so breed() below finds nothing to leave. The
        // coordinates are wrapped first: with screenEdgeX 16, an xcor of 17 becomes -16.
        variables = remap(null, null, world.model().turtlesOwn, new Object[]{
            Utils.reuseInteger(world.nextWho()), Utils.ZERO_DOUBLE, Utils.ZERO_DOUBLE,
            new Double(world.wrapX(xcor.doubleValue())), new Double(world.wrapY(ycor.doubleValue())),
            "default", "", world.turtles()});
        // This needs the WHO already stored, because addTurtle files the turtle under id().
        world.addTurtle(this);
        breed(breed == null ? world.turtles() : breed);
        // patchHere is still null here, so moved() only joins the patch.
        moved();
    }

    public int id()
    {
        return ((Integer) variables[VAR_WHO]).intValue();
    }

    public double xcor()
    {
        return ((Number) variables[VAR_XCOR]).doubleValue();
    }

    public double ycor()
    {
        return ((Number) variables[VAR_YCOR]).doubleValue();
    }

    public double heading()
    {
        return ((Number) variables[VAR_HEADING]).doubleValue();
    }

    public void heading(double heading)
    {
        // Java's % keeps the sign of the dividend: -90 % 360 is -90, which becomes 270; 450
        // becomes 90.
        heading = heading % 360;
        variables[VAR_HEADING] = new Double(heading < 0 ? heading + 360 : heading);
        world.markPatchDirty(patchHere);
    }

    public Object color()
    {
        return variables[VAR_COLOR];
    }

    public void color(double color)
    {
        variables[VAR_COLOR] = new Double(color);
        world.markPatchDirty(patchHere);
    }

    public String shape()
    {
        return (String) variables[VAR_SHAPE];
    }

    public Object label()
    {
        return variables[VAR_LABEL];
    }

    public Patch getPatchHere()
    {
        return patchHere;
    }

    /**
     * The breed's agentset, or the world's turtles for a turtle of no breed.
     */
    public AgentSet getBreed()
    {
        return (AgentSet) variables[VAR_BREED];
    }

    private void breed(AgentSet breed)
    {
        AgentSet old = getBreed();
        if (old != world.turtles()) {
            old.remove(this);
        }
        variables[VAR_BREED] = breed;
        // Names owned by both breeds keep their values, new names start at Utils.ZERO, and the
        // rest are dropped; a turtle of no breed ends with an empty table.
        Hashtable newVariables = new Hashtable();
        if (breed != world.turtles()) {
            breed.add(this);
            Vector names = (Vector) world.model().breedsOwn.get(breed.printName());
            if (names != null) {
                for (Enumeration e = names.elements(); e.hasMoreElements();) {
                    Object name = e.nextElement();
                    Object value = breedVariables.get(name);
                    newVariables.put(name, value == null ? Utils.ZERO : value);
                }
            }
        }
        breedVariables = newVariables;
    }

    /**
     * Moves the turtle to the patch under its coordinates.
     */
    private void moved()
    {
        Patch patch = world.getPatchAt(xcor(), ycor());
        // Membership moves only when the patch changes, and the old patch is marked so its picture
        // loses the turtle.
        if (patch != patchHere) {
            if (patchHere != null) {
                patchHere.turtlesHere.removeElement(this);
                world.markPatchDirty(patchHere);
            }
            patchHere = patch;
            patch.turtlesHere.addElement(this);
        }
        // The patch is marked even when it stays the same, since the turtle may have moved inside
        // it.
        world.markPatchDirty(patch);
    }

    public Object getTurtleVariable(int vn)
    {
        return variables[vn];
    }

    public void setTurtleVariable(int vn, Object value)
        throws LogoException
    {
        // WHO is refused; COLOR, HEADING, XCOR and YCOR must be numbers and go through their
        // setters. SHAPE is checked and then, like LABEL and turtles-own, stored at the end.
        switch (vn) {
            case VAR_WHO:
                throw new LogoException("you can't change a turtle's WHO number");
            case VAR_COLOR:
                color(number(vn, value).doubleValue());
                return;
            case VAR_HEADING:
                heading(number(vn, value).doubleValue());
                return;
            case VAR_XCOR:
                variables[VAR_XCOR] = new Double(world.wrapX(number(vn, value).doubleValue()));
                moved();
                return;
            case VAR_YCOR:
                variables[VAR_YCOR] = new Double(world.wrapY(number(vn, value).doubleValue()));
                moved();
                return;
            case VAR_SHAPE:
                if (!(value instanceof String)) {
                    throw new LogoException("SHAPE must be a string, not " + Dump.logoObject(value, true));
                }
                break;
            case VAR_BREED:
                if (!(value instanceof AgentSet)
                        || (value != world.turtles() && world.getBreed(((AgentSet) value).printName()) != value)) {
                    throw new LogoException("BREED must be a breed or TURTLES, not " + Dump.logoObject(value, true));
                }
                breed((AgentSet) value);
                world.markPatchDirty(patchHere);
                return;
            default:
                break;
        }
        variables[vn] = value;
        world.markPatchDirty(patchHere);
    }

    private Number number(int vn, Object value)
        throws LogoException
    {
        if (!(value instanceof Number)) {
            throw new LogoException(world.turtlesOwnNameAt(vn) + " must be a number, not "
                    + Dump.logoObject(value, true));
        }
        return (Number) value;
    }

    public Object getBreedVariable(String name)
        throws LogoException
    {
        Object value = breedVariables.get(name);
        if (value == null) {
            throw new LogoException(this + " does not have the breed variable " + name);
        }
        return value;
    }

    public void setBreedVariable(String name, Object value)
        throws LogoException
    {
        // Checked first so that setting can never add a name the breed doesn't own.
        getBreedVariable(name);
        breedVariables.put(name, value);
    }

    public Object getPatchVariable(int vn)
        throws LogoException
    {
        // Turtles use the variables of the patch they stand on, so the patch's own checks apply
        // when setting.
        return patchHere.getPatchVariable(vn);
    }

    public void setPatchVariable(int vn, Object value)
        throws LogoException
    {
        patchHere.setPatchVariable(vn, value);
    }

    public Patch getPatchAtOffsets(double dx, double dy)
    {
        return world.getPatchAt(xcor() + dx, ycor() + dy);
    }

    /**
     * Fits the variables to a newly compiled model.
     */
    void newModel(Vector oldTurtlesOwn, Model model)
    {
        // Names in both models keep their values; new turtles-own names get Utils.ZERO, since no
        // defaults are given.
        variables = remap(variables, oldTurtlesOwn, model.turtlesOwn, null);
        AgentSet breed = getBreed();
        // A breed the new model dropped makes the turtle a plain turtle. A kept breed is the same
        // set, so the turtle leaves and rejoins it, moving to its end.
        breed(breed == world.turtles() || world.getBreed(breed.printName()) == null
                ? world.turtles() : world.getBreed(breed.printName()));
    }

    void died()
    {
        // This only leaves the patch; the world empties the turtle sets and the WHO table itself.
        patchHere.turtlesHere.removeElement(this);
    }

    String kindName()
    {
        return "a turtle";
    }

    public String toString()
    {
        return "turtle " + id();
    }
}
