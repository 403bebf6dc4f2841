package nLogo.window.properties;

import java.util.Vector;

/**
 * Something the properties dialog can edit: its properties, each a PropertyDescription naming the
 * accessor pair x()/x(value) that reads and sets it; editFinished is called once all are set.
 */
public interface Editable
{
    Vector propertySet();

    String classDisplayName();

    void editFinished();
}
