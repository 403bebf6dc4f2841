/*
 * Raiser contract for CompilerEvent that exposes the model, the widget, and compiler errors by
 * index together with their count.
 */
package nLogo.event;

import nLogo.agent.Model;
import nLogo.awt.Widget;
import nLogo.compiler.CompilerError;

public interface CompilerEventRaiser
    extends EventRaiser
{
    Model model();
    CompilerError getError(int i);
    int getErrorCount();
    Widget widget();

    void raiseCompilerError();
}
