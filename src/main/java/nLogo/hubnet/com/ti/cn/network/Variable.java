package nLogo.hubnet.com.ti.cn.network;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * How values travel to and from the classroom network as text. Types: NUMBER (a Number, written
 * as a decimal), STRING (a String, as it is) and LIST (a Vector of numbers and strings, written
 * one to a line).
 */
class Variable
{
    static final int NUMBER = 0;
    static final int STRING = 1;
    static final int LIST = 2;

    static int getType(Object value)
    {
        if (value instanceof Number) {
            return NUMBER;
        }
        if (value instanceof Vector) {
            return LIST;
        }
        return STRING;
    }

    static String encode(Object value, int type)
    {
        if (type == LIST) {
            StringBuffer buf = new StringBuffer();
            Vector v = (Vector) value;
            for (int i = 0; i < v.size(); i++) {
                buf.append(i > 0 ? "\n" : "").append(encode(v.elementAt(i), getType(v.elementAt(i))));
            }
            return buf.toString();
        }
        if (type == NUMBER) {
            return String.valueOf(((Number) value).doubleValue());
        }
        return String.valueOf(value);
    }

    /**
     * The value of content, the server's answer; with the COLLATE command the answer holds one
     * value a line, from each user, and a Vector of them comes back.
     */
    static Object decode(String content, int type, String command)
    {
        if (type == LIST || Command.COLLATE.equals(command)) {
            Vector values = new Vector();
            StringTokenizer lines = new StringTokenizer(content, "\n");
            while (lines.hasMoreTokens()) {
                String line = lines.nextToken();
                values.addElement(decode(line, type == LIST ? guessType(line) : type, null));
            }
            return values;
        }
        String text = content.endsWith("\n") ? content.substring(0, content.length() - 1) : content;
        if (type == NUMBER) {
            return Double.valueOf(text.trim());
        }
        return text;
    }

    private static int guessType(String line)
    {
        try {
            Double.valueOf(line.trim());
            return NUMBER;
        } catch (NumberFormatException ex) {
            return STRING;
        }
    }
}
