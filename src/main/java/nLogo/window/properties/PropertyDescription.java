package nLogo.window.properties;

/**
 * One editable property: the name of its accessor pair, the label the dialog shows, its type
 * ("Integer", "Double", "Boolean", "String", ...), the width of its editor in columns (0 for the
 * type's own) and whether it takes the focus when the dialog opens.
 */
public class PropertyDescription
{
    public final String accessorName;
    public final String displayName;
    public final String type;
    public final int width;
    public final boolean focus;

    public PropertyDescription(String accessorName, String displayName, String type, int width,
                               boolean focus)
    {
        this.accessorName = accessorName;
        this.displayName = displayName;
        this.type = type;
        this.width = width;
        this.focus = focus;
    }
}
