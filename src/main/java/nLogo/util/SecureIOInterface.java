package nLogo.util;

import java.io.IOException;

/**
 * The single gate through which file input and output pass. An application may touch the file
 * system directly, so the calls are handed straight on.
 */
public class SecureIOInterface
{
    public Object secureInput(UnsecureInput target, Object[] args) throws IOException
    {
        return target.unsecureInput(args);
    }

    public Object secureOutput(UnsecureOutput target, Object[] args) throws IOException
    {
        return target.unsecureOutput(args);
    }
}
