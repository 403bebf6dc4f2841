package nLogo.agent;

import java.util.Vector;

import nLogo.command.LogoException;
import nLogo.util.Utils;

/**
 * A patch of the world's grid: its built-in variables come first (PXCOR PYCOR PCOLOR PLABEL),
 * then the model's patches-own.
 */
public strictfp class Patch
    extends Agent
{
    public static final int VAR_PXCOR = 0;
    public static final int VAR_PYCOR = 1;
    public static final int VAR_PCOLOR = 2;
    public static final int VAR_PLABEL = 3;

    public final int pxcor;
    public final int pycor;
    /** The turtles standing on this patch, oldest first. */
    public final Vector turtlesHere = new Vector();
    /** Set when the patch or a turtle on it changed since the view last drew it. */
    public boolean dirty = true;

    Patch(World world, int pxcor, int pycor)
    {
        super(world, PATCH_BIT);
        this.pxcor = pxcor;
        this.pycor = pycor;
        variables = remap(null, null, world.model().patchesOwn, defaults());
    }

    private Object[] defaults()
    {
        return new Object[]{Utils.reuseInteger(pxcor), Utils.reuseInteger(pycor),
            Utils.ZERO_DOUBLE, ""};
    }

    public Object pcolor()
    {
        return variables[VAR_PCOLOR];
    }

    public Object plabel()
    {
        return variables[VAR_PLABEL];
    }

    public Object getPatchVariable(int vn)
    {
        return variables[vn];
    }

    public void setPatchVariable(int vn, Object value)
        throws LogoException
    {
        if (vn == VAR_PXCOR || vn == VAR_PYCOR) {
            throw new LogoException("you can't change a patch's " + world.patchesOwnNameAt(vn));
        }
        if (vn == VAR_PCOLOR && !(value instanceof Number)) {
            throw new LogoException("PCOLOR must be a number, not " + Dump.logoObject(value, true));
        }
        variables[vn] = value;
        world.markPatchDirty(this);
    }

    public Patch getPatchAtOffsets(double dx, double dy)
    {
        return world.getPatchAt(pxcor + dx, pycor + dy);
    }

    /**
     * Back to the variables of a new patch.
     */
    void clear()
    {
        variables = remap(null, null, world.model().patchesOwn, defaults());
        dirty = true;
    }

    void newModel(Vector oldPatchesOwn, Model model)
    {
        variables = remap(variables, oldPatchesOwn, model.patchesOwn, defaults());
    }

    String kindName()
    {
        return "the patch " + pxcor + " " + pycor;
    }

    public String toString()
    {
        return "patch " + pxcor + " " + pycor;
    }
}
