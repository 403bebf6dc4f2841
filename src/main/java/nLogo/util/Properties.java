package nLogo.util;

/**
 * Facts about this build.
 */
public final class Properties
{
    /**
     * Written into saved models; ModelLoader loads widgets only from versions that start with
     * "nLogo".
     */
    public static String version()
    {
        return "nLogo 1.0";
    }

    private Properties()
    {
    }
}
