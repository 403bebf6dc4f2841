package nLogo.nvm;

import nLogo.command.Procedure;

/**
 * The call of a reporter procedure; REPORT leaves the result here.
 */
public strictfp class ReporterActivationRecord
    extends ActivationRecord
{
    public Object result = null;

    public ReporterActivationRecord(Procedure procedure, ActivationRecord parent, int returnAddress)
    {
        super(procedure, parent, returnAddress);
    }
}
