package nLogo.command;

/**
 * A reporter whose value is fixed when it is compiled.
 */
public interface iConstant
{
    Object value();
}
