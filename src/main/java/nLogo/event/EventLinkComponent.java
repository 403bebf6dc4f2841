package nLogo.event;

import java.awt.Component;

/** Interface which should be implemented by AWT Components which create a
 * sort of "virtual parent-child" relationship for the purpose of passing
 * Events up a certain chain on the AWT component hierarchy when the event's
 * parent is not the component's Component.getParent(), but rather whatever
 * other component the EventLinkComponent is actually linked to.
 */
public interface EventLinkComponent {

    /** Returns the component which should be considered our parent.  Note that
     * this does NOT have to be the same as Component.getParent().
     */
    public Component getLinkParent();

}
