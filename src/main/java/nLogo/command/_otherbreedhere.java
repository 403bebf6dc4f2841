/*
 * Reports an agent set of the turtles on the calling turtle's patch that have the named breed,
 * leaving the caller out. The breed is looked up by name on every call and compared by identity.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final strictfp class _otherbreedhere extends Reporter {
    public final Object report( Context context )
            throws LogoException {
        // The cast assumes the running agent is a turtle; any other agent fails here with
        // ClassCastException.
        Turtle turtle = ( Turtle )context.agent;
        Patch patch = turtle.getPatchHere();
        // The patch's turtle count is used as the capacity because it is an upper bound; fewer
        // turtles may be added.
        AgentSet as = new AgentSet( turtleClass != null ? turtleClass : ( turtleClass = loadClass( "nLogo.agent.Turtle" ) ), patch.turtlesHere.size(), false );
        AgentSet breed = world.getBreed( breedName );
        for( int i = 0; i < patch.turtlesHere.size(); i++ ) {
            Turtle t = ( Turtle )patch.turtlesHere.elementAt( i );
            if( t != turtle && t.getBreed() == breed )
                as.add( t );
        }
        return as;
    }
    public final Syntax getSyntax() {
        return new Syntax( 32 );
    }
    public final String toString() { return super.toString() + "(" + breedName + ")"; }
    String breedName;
    static Class loadClass(String name) {
        try { return Class.forName( name ); }
        catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError( cnfe.getMessage() ); }
    }
    public _otherbreedhere( String breedName ) { super( "T" ); this.breedName = breedName; }
    private static Class turtleClass;
}
