/*
 * Passes the running turtle to the job manager's joinForeverButtons, then steps the instruction
 * pointer; the cast assumes the context's agent is a turtle.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _joinforeverbuttons extends Command {
    public final void perform(Context context) {
        Turtle turtle = (Turtle) context.agent;
        nle.jobManager.joinForeverButtons(turtle);
        context.ip++;
    }
    public final Syntax getSyntax() {
        return new Syntax(new int[] {});
    }
    public _joinforeverbuttons() {
        super(true,"T");
    }
}
