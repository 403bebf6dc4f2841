package nLogo.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

/**
 * Small helpers shared across the program.
 */
public final class Utils
{
    public static final Integer ZERO = Integer.valueOf(0);
    public static final Double ZERO_DOUBLE = Double.valueOf(0.0);

    /**
     * Boxes an int, sharing the boxes of small values.
     */
    public static Integer reuseInteger(int i)
    {
        return Integer.valueOf(i);
    }

    /**
     * Rounds to the given number of decimal places; a negative count rounds to tens, hundreds and
     * so on: approximate(123.456, 1) is 123.5, approximate(123.456, -1) is 120.0.
     */
    public static double approximate(double x, int places)
    {
        double factor = Math.pow(10, places);
        return Math.rint(x * factor) / factor;
    }

    /**
     * A system property, or "" where it is not set or may not be read.
     */
    public static String getProperty(String name)
    {
        try {
            String value = System.getProperty(name);
            return value == null ? "" : value;
        } catch (SecurityException ex) {
            return "";
        }
    }

    public static String getOSInfoString()
    {
        return getProperty("os.name") + " " + getProperty("os.version") + " ("
                + getProperty("os.arch") + ")";
    }

    public static String getVMInfoString()
    {
        return "Java " + getProperty("java.version") + " (" + getProperty("java.vendor") + ")";
    }

    public static String getStackTrace(Throwable throwable)
    {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /**
     * The whole text at a URL, lines ended by newlines.
     */
    public static String url2String(String url) throws IOException
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
        try {
            StringBuffer buf = new StringBuffer();
            String line;
            while ((line = in.readLine()) != null) {
                buf.append(line).append('\n');
            }
            return buf.toString();
        } finally {
            in.close();
        }
    }

    private Utils()
    {
    }
}
