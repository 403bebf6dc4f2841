package nLogo.util;

/**
 * The one place unexpected exceptions are reported: they are printed to standard error with the
 * stack trace, and the program goes on.
 */
public final class Exceptions
{
    public static void handle(Throwable throwable)
    {
        System.err.println(Utils.getStackTrace(throwable));
    }

    private Exceptions()
    {
    }
}
