package nLogo.filter;

import java.util.Hashtable;
import java.util.Vector;

import nLogo.shapes.ShapeModel;

/**
 * Reads model files. A model file is text in sections, each begun by a line "@@@ name": source
 * (the code), info (the Info tab's text), resource (the widget records, one field a line, a blank
 * line after each), version, and shapes (the shapes' lines, a blank line after each). Lines before
 * the first section line are source, so a file of code alone is a model too.
 */
public final class SLTFilter
{
    public static final String SECTION_PREFIX = "@@@ ";

    /**
     * The sections of the text: section name to the Vector of its lines.
     */
    public static Hashtable parseString(String text)
    {
        Hashtable sections = new Hashtable();
        Vector lines = new Vector();
        sections.put("source", lines);
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            if (line.startsWith(SECTION_PREFIX)) {
                lines = new Vector();
                sections.put(line.substring(SECTION_PREFIX.length()).trim(), lines);
            } else if (end < text.length() || !line.equals("")) {
                lines.addElement(line);
            }
            start = end + 1;
        }
        return sections;
    }

    public static String parseSource(Hashtable sections)
    {
        return join((Vector) sections.get("source"));
    }

    public static String parseInfo(Vector lines)
    {
        return join(lines);
    }

    /**
     * One Vector of lines a widget.
     */
    public static Vector parseResource(Vector lines)
    {
        return split(lines);
    }

    /**
     * One ShapeModel a shape.
     */
    public static Vector parseShapes(Vector lines)
    {
        Vector groups = split(lines);
        Vector shapes = new Vector();
        for (int i = 0; i < groups.size(); i++) {
            shapes.addElement(new ShapeModel((Vector) groups.elementAt(i)));
        }
        return shapes;
    }

    /**
     * The lines joined by newlines, without trailing blank lines.
     */
    private static String join(Vector lines)
    {
        if (lines == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            buf.append(i > 0 ? "\n" : "").append(lines.elementAt(i));
        }
        int end = buf.length();
        while (end > 0 && Character.isWhitespace(buf.charAt(end - 1))) {
            end--;
        }
        return buf.substring(0, end);
    }

    /**
     * Groups of lines parted by blank lines.
     */
    private static Vector split(Vector lines)
    {
        Vector groups = new Vector();
        Vector group = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            if (line.trim().equals("")) {
                if (!group.isEmpty()) {
                    groups.addElement(group);
                    group = new Vector();
                }
            } else {
                group.addElement(line);
            }
        }
        if (!group.isEmpty()) {
            groups.addElement(group);
        }
        return groups;
    }

    private SLTFilter()
    {
    }
}
