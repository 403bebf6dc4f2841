package nLogo.util;

import java.util.Vector;

/**
 * A Vector whose elements can be nulled in place while it is walked by index, then compacted.
 */
public class FastVector
    extends Vector
{
    public synchronized void setElementToNullAt(int index)
    {
        elementData[index] = null;
    }

    /**
     * Removes every null element, keeping the order of the rest.
     */
    public synchronized void compact()
    {
        int j = 0;
        for (int i = 0; i < elementCount; i++) {
            if (elementData[i] != null) {
                elementData[j++] = elementData[i];
            }
        }
        for (int i = j; i < elementCount; i++) {
            elementData[i] = null;
        }
        elementCount = j;
    }
}
