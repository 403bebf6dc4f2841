package nLogo.nvm;

import nLogo.command.Procedure;

/**
 * One call of a procedure: its argument values, the caller's record and where to go back to.
 * Top-level code has a record with no procedure that returns to address 0.
 */
public strictfp class ActivationRecord
{
    public final Procedure procedure;
    public final ActivationRecord parent;
    public final int returnAddress;
    public final Object[] args;

    public ActivationRecord(Procedure procedure, ActivationRecord parent, int returnAddress)
    {
        this.procedure = procedure;
        this.parent = parent;
        this.returnAddress = returnAddress;
        this.args = new Object[procedure == null ? 0 : procedure.args.size()];
    }
}
