/*
 * HubNetManager stores the passed Vector and reads it right after raising SaveWidgetsEvent.
 */
package nLogo.event;

import java.util.Vector;

public interface SaveWidgetsEventRaiser
    extends EventRaiser
{
    void setWidgets(Vector widgets);
}
