package nLogo.command;

/**
 * A variable reporter that SET can turn into its setter. takesArg tells whether the agent whose
 * variable it is comes as an argument (the -OF forms).
 */
public interface iSettable
{
    Command makeSetter();

    boolean takesArg();
}
