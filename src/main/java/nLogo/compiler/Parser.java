/*
 * Turns a procedure body's tokens into the tree by recursive descent. parseCommands loops over
 * commands, and parseCommand reads each command's inputs through parseArgs. parseArgs reads
 * command blocks back through parseCommands and reporters through parseExpression. parseExpression
 * applies infix operators by precedence on top of parsePrimary, which handles parentheses, literal
 * lists and prefix reporters. The only shared state is the token cursor, which each function
 * advances in order. A CompilerError unwinds the whole recursion to parse.
 */
package nLogo.compiler;

import java.util.Vector;

import nLogo.agent.LogoList;
import nLogo.command.Command;
import nLogo.command.Instruction;
import nLogo.command.Reporter;
import nLogo.command.Syntax;
import nLogo.command._constlist;
import nLogo.command._setvariable;
import nLogo.command.iConstant;
import nLogo.command.iSettable;

/**
 * Builds the parse tree of a procedure body. The tree is an array of command nodes; a node is
 * {instruction, array of arguments}; an argument is a reporter node, or a command block (an array
 * of command nodes). Inputs are taken as each instruction's Syntax asks, infix operators by
 * precedence; SET becomes the setter of its variable.
 */
class Parser
{
    /**
     * The tree, or null after putting the first error in the box.
     */
    static Object[] parse(TokenVector tokens, CompilerErrorBox errors)
    {
        // The cursor is rewound, so parsing always starts at the first token whatever earlier use
        // left it at.
        tokens.reset();
        try {
            return parseCommands(tokens, null);
        } catch (CompilerError ex) {
            errors.addError(ex);
            return null;
        }
    }

    /**
     * Commands up to the end of the tokens, or, inside a block opened at open, up to its closing
     * bracket.
     */
    private static Object[] parseCommands(TokenVector tokens, Token open)
        throws CompilerError
    {
        Vector commands = new Vector();
        while (true) {
            Token token = tokens.getNextToken();
            // At top level EOF simply ends the commands; inside a block it means the block never
            // closed, and the error points at its opening bracket.
            if (token.getType() == Token.EOF) {
                Compiler.cAssert(open == null, "Closing bracket is missing", open);
                break;
            }
            // getNextToken has already consumed the bracket, so the enclosing parse continues
            // after the block.
            if (token.getType() == Token.CLOSE_BRACKET) {
                Compiler.cAssert(open != null, "Closing bracket without an opening one", token);
                break;
            }
            // A reporter, identifier or keyword where a command should start fails here, for
            // example a bare 5.
            Compiler.cAssert(token.getType() == Token.COMMAND, "Expected a command here, not "
                    + token.getName(), token);
            commands.addElement(parseCommand(tokens, token));
        }
        Object[] result = new Object[commands.size()];
        commands.copyInto(result);
        return result;
    }

    private static Object[] parseCommand(TokenVector tokens, Token token)
        throws CompilerError
    {
        Command command = (Command) token.getValue();
        // Commands take no inputs on their left, so the parse starts from an empty left array.
        Object[] args = parseArgs(tokens, token, command.getSyntax().right(), new Object[0]);
        // For SET, args[0] is the variable's reporter node and args[1] the value. The setter
        // receives the variable's own inputs followed by the value: a variable with no inputs
        // becomes setter(value), and one taking an agent a becomes setter(a, value).
        if (command instanceof _setvariable) {
            Object[] variable = (Object[]) args[0];
            Instruction target = (Instruction) variable[0];
            // The error points at the variable's token, not at SET.
            Compiler.cAssert(target instanceof iSettable, "SET expected a variable here", target.token());
            Object[] variableArgs = (Object[]) variable[1];
            Object[] setterArgs = new Object[variableArgs.length + 1];
            System.arraycopy(variableArgs, 0, setterArgs, 0, variableArgs.length);
            setterArgs[variableArgs.length] = args[1];
            return new Object[]{((iSettable) target).makeSetter(), setterArgs};
        }
        return new Object[]{command, args};
    }

    /**
     * The inputs of the instruction of the given token, after those already taken on its left.
     */
    private static Object[] parseArgs(TokenVector tokens, Token token, int[] types, Object[] left)
        throws CompilerError
    {
        // Inputs already taken on the left keep the front slots, and right inputs fill the slots
        // after them.
        Object[] args = new Object[left.length + types.length];
        System.arraycopy(left, 0, args, 0, left.length);
        for (int i = 0; i < types.length; i++) {
            Token next = tokens.lookAhead();
            int type = next.getType();
            // Running into EOF or a closing bracket or parenthesis means fewer inputs were written
            // than the syntax asks for. The message counts left and right inputs together.
            Compiler.cAssert(type != Token.EOF && type != Token.CLOSE_BRACKET && type != Token.CLOSE_PAREN,
                    token.getName().toUpperCase() + " expected " + (left.length + types.length)
                            + " input" + (left.length + types.length == 1 ? "" : "s"), token);
            // A type with the 2048 bit set must be a bracketed block, and it is read as commands
            // rather than as a constant list.
            if ((types[i] & 2048) != 0) {
                Compiler.cAssert(type == Token.OPEN_BRACKET, token.getName().toUpperCase()
                        + " expected a command block in brackets here", next);
                args[left.length + i] = parseCommands(tokens, tokens.getNextToken());
            } else {
                // Each reporter input starts at floor 0, so it takes every infix operator after
                // it: SHOW 1 + 2 gives SHOW the single input (+ 1 2).
                args[left.length + i] = parseExpression(tokens, 0).element();
            }
        }
        return args;
    }

    /**
     * A reporter with the infix operators that follow it, of precedence above floor, applied.
     */
    private static ExpressionElement parseExpression(TokenVector tokens, int floor)
        throws CompilerError
    {
        ExpressionElement left = parsePrimary(tokens);
        while (true) {
            // Only reporter tokens that have left inputs act as infix operators; any other token
            // ends the expression without being consumed.
            Token token = tokens.lookAhead();
            if (token.getType() != Token.REPORTER) {
                return left;
            }
            Syntax syntax = ((Reporter) token.getValue()).getSyntax();
            // Stopping when the precedence is not above floor makes equal operators group to the
            // left. In 5 - 2 - 1 the right operand of the first - is parsed at floor 7 and stops
            // at the second -, giving (5 - 2) - 1 = 2.
            if (syntax.left().length == 0 || syntax.precedence() <= floor) {
                return left;
            }
            tokens.getNextToken();
            Object[] args = new Object[2];
            args[0] = left.element();
            // The right side is parsed with this operator's precedence as its floor, so only
            // tighter operators bind into it.
            ExpressionElement right = parseExpression(tokens, syntax.precedence());
            args[1] = right.element();
            // The new node's span runs from the start of the left operand to the end of the right
            // one.
            left = new ExpressionElement(new Object[]{token.getValue(), args}, syntax.ret(),
                    left.position, right.position + right.length - left.position);
        }
    }

    private static ExpressionElement parsePrimary(TokenVector tokens)
        throws CompilerError
    {
        Token token = tokens.getNextToken();
        switch (token.getType()) {
            case Token.OPEN_PAREN:
                // A parenthesised expression restarts at floor 0, and its span includes both
                // parentheses.
                ExpressionElement inner = parseExpression(tokens, 0);
                Token close = tokens.getNextToken();
                Compiler.cAssert(close.getType() == Token.CLOSE_PAREN, "Closing parenthesis is missing", token);
                return new ExpressionElement(inner.element(), inner.type(), token.getPosition(),
                        close.getPosition() + 1 - token.getPosition());
            case Token.OPEN_BRACKET:
                LogoList list = parseList(tokens, token);
                // parseList has consumed the closing bracket, so the token just before the cursor
                // is that bracket, and its position ends the span.
                Token end = tokens.elementAt(tokens.getIndex() - 1);
                return new ExpressionElement(new Object[]{new _constlist(list), new Object[0]}, 16,
                        token.getPosition(), end.getPosition() + 1 - token.getPosition());
            case Token.REPORTER:
                Reporter reporter = (Reporter) token.getValue();
                Syntax syntax = reporter.getSyntax();
                // A reporter that needs a left input cannot begin an expression, so a leading +
                // fails here.
                Compiler.cAssert(syntax.left().length == 0, token.getName().toUpperCase()
                        + " expected an input on its left", token);
                Object[] args = parseArgs(tokens, token, syntax.right(), new Object[0]);
                return new ExpressionElement(new Object[]{reporter, args}, syntax.ret(),
                        token.getPosition(), token.getName().length());
            case Token.COMMAND:
                throw new CompilerError("Expected a reporter here, not the command "
                        + token.getName().toUpperCase(), token);
            default:
                // The span is at least 1, so an EOF token with its empty name still gets a visible
                // range.
                throw new CompilerError("Expected a reporter here", token.getPosition(),
                        Math.max(1, token.getName().length()));
        }
    }

    /**
     * A constant list: numbers, strings, true, false and lists, up to the closing bracket.
     */
    private static LogoList parseList(TokenVector tokens, Token open)
        throws CompilerError
    {
        LogoList list = new LogoList();
        while (true) {
            Token token = tokens.getNextToken();
            switch (token.getType()) {
                case Token.CLOSE_BRACKET:
                    return list;
                case Token.OPEN_BRACKET:
                    // Nested brackets become nested lists through recursion.
                    list.addElement(parseList(tokens, token));
                    break;
                case Token.EOF:
                    throw new CompilerError("Closing bracket is missing", open);
                default:
                    // Only constant tokens are accepted: [1 "a" true [2]] parses, but [x] or [1 +
                    // 2] fails at its first non-constant.
                    Compiler.cAssert(token.getValue() instanceof iConstant,
                            "Only literal values can go in a list", token);
                    list.addElement(((iConstant) token.getValue()).value());
            }
        }
    }
}
