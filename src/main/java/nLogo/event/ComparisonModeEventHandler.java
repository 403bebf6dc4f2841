/*
 * Implemented by classes that receive ComparisonModeEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface ComparisonModeEventHandler
    extends EventHandler
{
    void handleComparisonModeEvent(ComparisonModeEvent e);
}
