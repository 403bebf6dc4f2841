/*
 * Implemented by classes that receive CompileAllEvent through its beHandledBy dispatch.
 */
package nLogo.event;

public interface CompileAllEventHandler
    extends EventHandler
{
    void handleCompileAllEvent(CompileAllEvent e);
}
