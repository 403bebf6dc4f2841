package nLogo.util;

import java.io.IOException;

/**
 * Reads a file on behalf of SecureIOInterface; args[0] is a dispatch code, args[1] the file name.
 */
public interface UnsecureInput
{
    Object unsecureInput(Object[] args) throws IOException;
}
