/*
 * Implemented by classes that take CompilerEvent through one callback method.
 */
package nLogo.event;

public interface CompilerEventHandler
    extends EventHandler
{
    void handleCompilerEvent(CompilerEvent e);
}
