/*
 * Dataless event; beHandledBy casts the handler to BenchmarkEventHandler and calls its method.
 */
package nLogo.event;

public class BenchmarkEvent
    extends Event
{
    public BenchmarkEvent(BenchmarkEventRaiser source)
    {
        super(source);
    }

    public void beHandledBy(EventHandler handler)
    {
        ((BenchmarkEventHandler) handler).handleBenchmarkEvent(this);
    }
}
