/*
 * Dataless event; beHandledBy casts the handler to ModelEventHandler and calls it.
 */
package nLogo.event;

public class ModelEvent
    extends Event
{
    public ModelEvent(ModelEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((ModelEventHandler) handler).handleModelEvent(this);
    }
}
