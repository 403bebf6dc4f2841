/*
 * Carries an agent class and a variable index for code that consumes references; calling report on
 * it always throws a RuntimeException.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _reference extends Reporter {
    public final Object report( Context context )
            throws LogoException {
        throw new RuntimeException( "_reference.report() called" );
    }
    public final String toString() { return super.toString() + "(" + agentClass.getName() + "," + vn + ")"; }
    public final Syntax getSyntax() {
        return new Syntax( 1024 );
    }
    Class agentClass;
    int vn;
    public _reference( Class agentClass, int vn, Instruction other ) {
        // The token is taken from the instruction this reference was made from.
        super( "OTP" ); this.token( other.token() );
        this.agentClass = agentClass;
        this.vn = vn;
    }
}
