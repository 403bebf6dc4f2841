package nLogo.awt;

import java.util.Vector;

/**
 * A widget that is written into the model file: save() gives its record, one field a line, and
 * load() reads the record back (split into lines) and returns the widget.
 */
public interface Saveable
{
    String save();

    Object load(Vector v);
}
