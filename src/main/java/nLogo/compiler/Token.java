package nLogo.compiler;

import nLogo.command.Instruction;

/**
 * A piece of source: the text as written, what it stands for, its kind and where it starts. An
 * instruction given as the value takes this token as its own, for its error positions.
 */
public class Token
{
    public static final int OPEN_BRACKET = 1;
    public static final int EOF = 2;
    public static final int CLOSE_BRACKET = 3;
    public static final int OPEN_PAREN = 4;
    public static final int CLOSE_PAREN = 5;
    public static final int IDENT = 13;
    public static final int COMMAND = 14;
    public static final int REPORTER = 15;
    public static final int END = 16;
    public static final int KEYWORD = 17;

    private final String name;
    private final Object value;
    private final int type;
    private final int position;

    public Token(String name, Object value, int type, int position)
    {
        this.name = name;
        this.value = value;
        this.type = type;
        this.position = position;
        if (value instanceof Instruction) {
            ((Instruction) value).token(this);
        }
    }

    public String getName()
    {
        return name;
    }

    public Object getValue()
    {
        return value;
    }

    public int getType()
    {
        return type;
    }

    public int getPosition()
    {
        return position;
    }

    public String toString()
    {
        return name + ":" + type + "@" + position;
    }
}
