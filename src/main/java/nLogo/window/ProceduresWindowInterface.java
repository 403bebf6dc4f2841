package nLogo.window;

import nLogo.awt.Widget;

/**
 * The Procedures tab, as the widget whose code is the model's own.
 */
public interface ProceduresWindowInterface
    extends Widget
{
    /** The model's code as it stands in the tab. */
    String source();
}
