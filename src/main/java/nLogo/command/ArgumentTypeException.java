package nLogo.command;

import nLogo.agent.Dump;

/**
 * A value of the wrong type reached an instruction; wantedType is a Syntax type mask.
 */
public class ArgumentTypeException
    extends LogoException
{
    public final int wantedType;
    public final Object badValue;

    public ArgumentTypeException(int wantedType, Object badValue)
    {
        super("expected " + Syntax.typeName(wantedType) + " but got "
                + (badValue == null ? "nothing" : Syntax.aTypeName(badValue) + " ("
                + Dump.logoObject(badValue, true) + ")") + " instead");
        this.wantedType = wantedType;
        this.badValue = badValue;
    }
}
