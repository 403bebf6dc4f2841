/*
 * Collects compiler errors in insertion order in a Vector; callers clear it, add errors, then read
 * them back by index below getErrorCount.
 */
package nLogo.compiler;

import java.util.Vector;

public class CompilerErrorBox {

  private final Vector errors = new Vector();

  public void clearErrors( ) {
    errors.removeAllElements();
  }

  public void addError( CompilerError error ) {
    errors.addElement( error );
  }

  public int getErrorCount( ) {
    return errors.size();
  }

  public CompilerError getError( int i ) {
    return (CompilerError) errors.elementAt(i);
  }

}
