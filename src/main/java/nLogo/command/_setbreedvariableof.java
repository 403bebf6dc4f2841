/*
 * Evaluates a turtle first and then a value, stores the value in that turtle's named breed
 * variable, and advances ip.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final strictfp class _setbreedvariableof extends Command {
    public final void perform( Context context )
            throws LogoException {
        Turtle turtle = arg0.reportTurtle( context );
        Object o = arg1.report( context );
        turtle.setBreedVariable( name, o );
        context.ip++;
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{ 256, 1023 } );
    }
    public final String toString() { return super.toString() + "(" + name + ")"; }
    String name;
    public _setbreedvariableof( _breedvariableof other ) {
        super( true, "OTP" );
        this.name = other.name;
        this.token( other.token() );
        // The agent class string is copied from the source reporter and replaces the one passed to
        // super.
        this.agentClassString( other.agentClassString() );
    }
}
