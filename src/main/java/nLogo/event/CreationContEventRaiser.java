/*
 * A CreationContEvent source that must also expose a selected flag and a Widget.
 */
package nLogo.event;

import nLogo.awt.Widget;

public interface CreationContEventRaiser
    extends EventRaiser
{
    boolean selected();

    Widget getWidget();
}
