/*
 * Overwrites slot vn of the current activation record's args with its evaluated argument, which is
 * the slot _procedurevariable reads, then advances ip.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final strictfp class _setprocedurevariable extends Command {
    public final void perform( Context context )
            throws LogoException {
      context.activationRecord.args[vn]	= arg0.report( context );
      context.ip++;
    }
    public final Syntax getSyntax() {
	return new Syntax( new int[]{ 1023 } );
    }
    public final String toString() { return super.toString() + "(" + name + ")"; }
    private final int vn;
    private final String name;
    public _setprocedurevariable( _procedurevariable other ) { 
      // Passes false to super, unlike the other setters in this package, which pass true.
      super( false, other.agentClassString() ); 
      token( other.token() );
      this.vn = other.vn;
      this.name= other.name;
    }
}
