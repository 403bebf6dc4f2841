/*
 * Dataless event; beHandledBy casts the handler to CreatePatchesEventHandler, so another handler
 * type throws.
 */
package nLogo.event;

public class CreatePatchesEvent
    extends Event
{
    public CreatePatchesEvent(CreatePatchesEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((CreatePatchesEventHandler) handler).handleCreatePatchesEvent(this);
    }
}
