package nLogo.shapes;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A turtle shape: its name, whether it turns with the turtle's heading, and its elements, drawn
 * in the turtle's color in a 300 by 300 box whose center is the turtle's place. Written as lines:
 * the name, "true" or "false" for rotatable, then one line an element:
 * "polygon filled x1 y1 x2 y2 ...", "circle filled x y diameter" (x y the top left of
 * its box) or "line x1 y1 x2 y2"
 * (filled is 1 or 0; y grows downward).
 */
public class ShapeModel
{
    private final String name;
    private final boolean rotatable;
    /** Each element: {kind String, Boolean filled, int[] numbers}. */
    private final Vector elements = new Vector();

    /**
     * Reads a shape from its lines; an element line in none of the forms is an
     * IllegalArgumentException.
     */
    public ShapeModel(Vector lines)
    {
        name = ((String) lines.elementAt(0)).trim();
        rotatable = lines.size() < 2 || !((String) lines.elementAt(1)).trim().equals("false");
        for (int i = 2; i < lines.size(); i++) {
            StringTokenizer tokens = new StringTokenizer((String) lines.elementAt(i));
            if (!tokens.hasMoreTokens()) {
                continue;
            }
            String kind = tokens.nextToken().toLowerCase();
            try {
                boolean filled = !kind.equals("line") && tokens.nextToken().equals("1");
                int[] numbers = new int[tokens.countTokens()];
                for (int j = 0; j < numbers.length; j++) {
                    numbers[j] = Integer.parseInt(tokens.nextToken());
                }
                if (kind.equals("circle") ? numbers.length != 3
                        : kind.equals("line") ? numbers.length != 4
                        : !kind.equals("polygon") || numbers.length < 2 || numbers.length % 2 != 0) {
                    throw new IllegalArgumentException();
                }
                elements.addElement(new Object[]{kind, Boolean.valueOf(filled), numbers});
            } catch (RuntimeException ex) {
                throw new IllegalArgumentException("can't read the shape line \"" + lines.elementAt(i) + "\"");
            }
        }
    }

    public String name()
    {
        return name;
    }

    public boolean rotatable()
    {
        return rotatable;
    }

    public Vector elements()
    {
        return elements;
    }

    /**
     * The lines the shape is read from.
     */
    public Vector toLines()
    {
        Vector lines = new Vector();
        lines.addElement(name);
        lines.addElement(String.valueOf(rotatable));
        for (int i = 0; i < elements.size(); i++) {
            Object[] element = (Object[]) elements.elementAt(i);
            StringBuffer line = new StringBuffer((String) element[0]);
            if (!element[0].equals("line")) {
                line.append(((Boolean) element[1]).booleanValue() ? " 1" : " 0");
            }
            int[] numbers = (int[]) element[2];
            for (int j = 0; j < numbers.length; j++) {
                line.append(' ').append(numbers[j]);
            }
            lines.addElement(line.toString());
        }
        return lines;
    }

    public String toString()
    {
        return name;
    }
}
