package nLogo.window.properties;

import javax.swing.JPanel;

/**
 * The editor of one property in the properties dialog. It is given the value that the widget's
 * getter returns, and gives back the value for its setter.
 */
public abstract class PropertyEditor
    extends JPanel
{
    public abstract void set(Object value);

    /**
     * The value edited; an IllegalArgumentException, with the message to show, when the text does
     * not parse.
     */
    public abstract Object get();
}
