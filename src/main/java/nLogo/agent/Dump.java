package nLogo.agent;

import java.util.Vector;

/**
 * How values print. Readable output quotes strings, so that it can be read back.
 */
public final class Dump
{
    public static String logoObject(Object obj)
    {
        return logoObject(obj, false);
    }

    public static String logoObject(Object obj, boolean readable)
    {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return readable ? "\"" + obj + "\"" : (String) obj;
        }
        if (obj instanceof LogoList) {
            return vector((Vector) obj, "[", "]", " ", 1, readable);
        }
        return obj.toString();
    }

    /**
     * The elements, each printed as logoObject prints it, between open and close and parted by
     * separator.
     */
    public static String vector(Vector v, String open, String close, String separator, int depth,
                                boolean readable)
    {
        StringBuffer buf = new StringBuffer(open);
        for (int i = 0; i < v.size(); i++) {
            if (i > 0) {
                buf.append(separator);
            }
            buf.append(logoObject(v.elementAt(i), readable));
        }
        return buf.append(close).toString();
    }

    /**
     * An array, and the arrays inside it, as "[a b [c]]".
     */
    public static String array(Object[] array)
    {
        StringBuffer buf = new StringBuffer("[");
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                buf.append(' ');
            }
            if (array[i] instanceof Object[]) {
                buf.append(array((Object[]) array[i]));
            } else {
                buf.append(array[i]);
            }
        }
        return buf.append(']').toString();
    }

    private Dump()
    {
    }
}
