/*
 * A compile error carrying a message and the start and length of the source text it refers to.
 */
package nLogo.compiler;

public class CompilerError extends Exception
{
  public String desc;
  public int pos;
  public int length;

  public String getDescription()
  {
    return desc;
  }

  public int getPosition()
  {
    return pos;
  }

  public int getLength()
  {
    return length;
  }

  public String toString()
  {
    return desc;
  }

  public CompilerError(String desc, Token token)
  {
    // The span covers the token's name, so an error on a token marks exactly that word.
    this(desc, token.getPosition(), token.getName().length());
  }

  public CompilerError(String desc, ExpressionElement elem)
  {
    this(desc, elem.position, elem.length);
  }

  public CompilerError(String desc, int pos, int length)
  {
    this.desc = desc;
    this.pos = pos;
    this.length = length;
  }
}
