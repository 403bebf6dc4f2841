package nLogo.window;

import java.awt.Component;

import nLogo.awt.Saveable;
import nLogo.awt.Widget;

/**
 * The view widget of an interface: the model's view, or a HubNet client's copy of it.
 */
public interface GraphicsWindowInterface
    extends Widget, Saveable
{
    Component getComponent();
}
