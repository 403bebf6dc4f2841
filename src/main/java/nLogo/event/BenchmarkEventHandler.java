/*
 * Implemented by classes that receive BenchmarkEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface BenchmarkEventHandler
    extends EventHandler
{
    void handleBenchmarkEvent(BenchmarkEvent e);
}
