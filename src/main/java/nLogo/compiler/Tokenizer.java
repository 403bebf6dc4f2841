/*
 * Scans the source one character at a time. Whitespace and ;-comments are skipped, each bracket or
 * parenthesis becomes a token, a double quote starts a string, and anything else runs to the next
 * delimiter and is classified by makeToken. makeToken tries a number first, then true/false, END,
 * the structure keywords and the two primitive tables, so a word that reads as a number never
 * reaches the tables. Primitives are made by reflection, with a fresh instruction for each
 * occurrence. An EOF token is always appended, even after an error.
 */
package nLogo.compiler;

import java.util.Hashtable;

import nLogo.command._constboolean;
import nLogo.command._constfloat;
import nLogo.command._constinteger;
import nLogo.command._conststring;

/**
 * Splits source into tokens. Words are upper-cased; primitives become their instructions, numbers,
 * strings, true and false become constants, the structure keywords become Keywords, and any
 * other word an identifier for the identifier parser to resolve.
 */
class Tokenizer
{
    /** Primitive names to the classes in nLogo.command that they make. */
    private static final Hashtable commands = new Hashtable();
    /**
     * + and - are reporters here, so a standalone - is infix subtraction while -2 becomes a number
     * constant.
     */
    private static final Hashtable reporters = new Hashtable();

    static {
        // Several names can map to one class, as CRT and CREATE-TURTLES do.
        commands.put("CREATE-TURTLES", "_createturtles");
        commands.put("CRT", "_createturtles");
        commands.put("CREATE-CUSTOM-TURTLES", "_createcustomturtles");
        commands.put("CCT", "_createcustomturtles");
        commands.put("SET", "_setvariable");
        commands.put("SHOW", "_show");
        commands.put("CLEAR-OUTPUT", "_clearoutput");
        commands.put("REPORT", "_report");
        commands.put("__FOREVERBUTTONEND", "_foreverbuttonend");
        commands.put("__UPDATEMONITOR", "_updatemonitor");
        reporters.put("TURTLES", "_turtles");
        reporters.put("PATCHES", "_patches");
        reporters.put("TURTLE", "_turtle");
        reporters.put("PATCH", "_patch");
        reporters.put("NOBODY", "_nobody");
        reporters.put("+", "_plus");
        reporters.put("-", "_minus");
    }

    private static final String[] KEYWORDS =
        {"TO", "TO-REPORT", "GLOBALS", "TURTLES-OWN", "PATCHES-OWN", "BREEDS"};

    /**
     * The tokens of the source, ended by an EOF token; on an error it is put in the box and the
     * tokens so far are returned.
     */
    static TokenVector tokenize(String source, CompilerErrorBox errors)
    {
        TokenVector tokens = new TokenVector();
        int i = 0;
        int length = source.length();
        try {
            while (i < length) {
                char c = source.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == ';') {
                    while (i < length && source.charAt(i) != '\n' && source.charAt(i) != '\r') {
                        i++;
                    }
                } else if ("[]()".indexOf(c) >= 0) {
                    int type = c == '[' ? Token.OPEN_BRACKET : c == ']' ? Token.CLOSE_BRACKET
                            : c == '(' ? Token.OPEN_PAREN : Token.CLOSE_PAREN;
                    tokens.add(new Token(String.valueOf(c), null, type, i));
                    i++;
                } else if (c == '"') {
                    i = readString(source, i, tokens);
                } else {
                    // A word is any run of non-delimiters, so 3.5, a-b and + are each one token,
                    // and x+1 is also a single word because + is not a delimiter.
                    int start = i;
                    while (i < length && !isDelimiter(source.charAt(i))) {
                        i++;
                    }
                    tokens.add(makeToken(source.substring(start, i), start));
                }
            }
        } catch (CompilerError ex) {
            // On an error, scanning stops and the tokens read so far are kept.
            errors.addError(ex);
        }
        // The EOF token sits at the source length, which gives errors at the very end a position.
        tokens.add(new Token("", null, Token.EOF, length));
        return tokens;
    }

    private static boolean isDelimiter(char c)
    {
        // A quote or semicolon ends a word even without a space, so SHOW"hi" splits into SHOW and
        // a string.
        return Character.isWhitespace(c) || "[]()\";".indexOf(c) >= 0;
    }

    /**
     * Reads the string starting at the quote at start, with \" \\ \n and \t escapes; returns the
     * index after its closing quote.
     */
    private static int readString(String source, int start, TokenVector tokens)
        throws CompilerError
    {
        StringBuffer value = new StringBuffer();
        int i = start + 1;
        while (true) {
            // A string may not span lines, and the error covers the text from the opening quote to
            // where reading stopped.
            if (i >= source.length() || source.charAt(i) == '\n' || source.charAt(i) == '\r') {
                throw new CompilerError("Closing double quote is missing", start, i - start);
            }
            char c = source.charAt(i);
            if (c == '"') {
                break;
            }
            // A backslash as the last character is kept as itself, and the missing closing quote
            // is reported next.
            if (c == '\\' && i + 1 < source.length()) {
                char next = source.charAt(++i);
                int k = "\"\\nt".indexOf(next);
                if (k < 0) {
                    throw new CompilerError("Illegal escape sequence \\" + next, i - 1, 2);
                }
                // Escapes map by position between the two strings, so a backslash followed by n
                // gives a newline.
                c = "\"\\\n\t".charAt(k);
            }
            value.append(c);
            i++;
        }
        // The token's text keeps the quotes and escapes as written; the constant holds the decoded
        // string.
        tokens.add(new Token(source.substring(start, i + 1), new _conststring(value.toString()),
                Token.REPORTER, start));
        return i + 1;
    }

    private static Token makeToken(String text, int position)
        throws CompilerError
    {
        String word = text.toUpperCase();
        // The number check uses the original text, before any word checks.
        Object number = number(text);
        if (number instanceof Integer) {
            return new Token(text, new _constinteger((Integer) number), Token.REPORTER, position);
        }
        if (number instanceof Double) {
            return new Token(text, new _constfloat((Double) number), Token.REPORTER, position);
        }
        if (word.equals("TRUE") || word.equals("FALSE")) {
            return new Token(text, new _constboolean(Boolean.valueOf(word.equals("TRUE"))),
                    Token.REPORTER, position);
        }
        if (word.equals("END")) {
            return new Token(text, new Keyword(word), Token.END, position);
        }
        for (int i = 0; i < KEYWORDS.length; i++) {
            if (word.equals(KEYWORDS[i])) {
                return new Token(text, new Keyword(word), Token.KEYWORD, position);
            }
        }
        if (commands.get(word) != null) {
            return new Token(text, instantiate((String) commands.get(word)), Token.COMMAND, position);
        }
        if (reporters.get(word) != null) {
            return new Token(text, instantiate((String) reporters.get(word)), Token.REPORTER, position);
        }
        // Unknown words become identifiers valued by the upper-cased word, so later name lookups
        // ignore case.
        return new Token(text, word, Token.IDENT, position);
    }

    /**
     * An Integer or Double when the text is a number ("5", "-2", "3.5", ".5", "1e3"), else null.
     */
    private static Object number(String text)
    {
        // text has at least one character, because tokenize calls this only after reading a
        // non-delimiter.
        char first = text.charAt(0);
        // A number starts with a digit, or with - or . followed by a digit or a dot. So - alone
        // and -x are not numbers, while -.5 is.
        boolean start = Character.isDigit(first) || (text.length() > 1 && (first == '-' || first == '.')
                && (Character.isDigit(text.charAt(1)) || text.charAt(1) == '.'));
        if (!start) {
            return null;
        }
        // The remaining characters may only be digits, dots, e, E or signs; a word such as 3x
        // fails here and becomes an identifier.
        for (int i = 1; i < text.length(); i++) {
            if ("0123456789.eE-+".indexOf(text.charAt(i)) < 0) {
                return null;
            }
        }
        try {
            // Without a dot or exponent the text is read as a long. 5 fits in an int and gives an
            // Integer, while 3000000000 does not and falls through to a Double.
            if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                long value = Long.parseLong(text);
                if (value == (int) value) {
                    return new Integer((int) value);
                }
            }
            return Double.valueOf(text);
        } catch (NumberFormatException ex) {
            // Text that passed the character checks but is not a valid number, such as 1-2 or
            // 1.2.3, goes on to the word checks.
            return null;
        }
    }

    private static Object instantiate(String className)
    {
        try {
            // Each call makes a new instance through the class's no-argument constructor. A
            // missing class or constructor becomes an IllegalStateException naming the class.
            return Class.forName("nLogo.command." + className).newInstance();
        } catch (Exception ex) {
            throw new IllegalStateException("couldn't make primitive " + className + ": " + ex);
        }
    }
}
