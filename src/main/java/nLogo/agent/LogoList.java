package nLogo.agent;

import java.util.Vector;

/**
 * A list value of the language.
 */
public class LogoList
    extends Vector
{
    public LogoList()
    {
    }

    public LogoList(int capacity)
    {
        super(capacity);
    }
}
