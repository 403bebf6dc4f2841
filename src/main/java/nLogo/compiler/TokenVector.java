package nLogo.compiler;

import java.util.Vector;

/**
 * Tokens with a cursor. The last token is always of type EOF, and the cursor stops on it.
 */
public class TokenVector
{
    private final Vector tokens = new Vector();
    private int index = 0;

    public void add(Token token)
    {
        tokens.addElement(token);
    }

    public int size()
    {
        return tokens.size();
    }

    public Token elementAt(int i)
    {
        return (Token) tokens.elementAt(i);
    }

    public void reset()
    {
        index = 0;
    }

    public int getIndex()
    {
        return index;
    }

    /**
     * The token at the cursor, left there.
     */
    public Token lookAhead()
    {
        return elementAt(Math.min(index, tokens.size() - 1));
    }

    /**
     * The token at the cursor; the cursor moves past it unless it is the last.
     */
    public Token getNextToken()
    {
        Token token = lookAhead();
        if (index < tokens.size() - 1) {
            index++;
        }
        return token;
    }

    public void remove(int i)
    {
        tokens.removeElementAt(i);
    }

    public void insert(int i, Token token)
    {
        tokens.insertElementAt(token, i);
    }

    public String toString()
    {
        return tokens.toString();
    }
}
