package nLogo.util;

import java.io.IOException;

/**
 * Writes a file on behalf of SecureIOInterface; args[0] is a dispatch code, args[1] the file name,
 * args[2] the write mode.
 */
public interface UnsecureOutput
{
    Object unsecureOutput(Object[] args) throws IOException;
}
