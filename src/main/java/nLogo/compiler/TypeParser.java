/*
 * Runs two checks over each procedure's parse tree and stops the whole run at the first failure. A
 * node is an Object[] holding an Instruction and then an array of arguments, and each argument is
 * either a reporter node or a block of command nodes. checkTypes and checkNode test every input's
 * return bits against the slot type taken from the instruction's Syntax, and keep REPORT inside
 * reporter procedures. narrow and narrowNode then AND together the agent masks built by bits, so
 * an instruction that no remaining agent can run ends the walk. parse catches that CompilerError
 * and records it.
 */
package nLogo.compiler;

import java.util.Enumeration;
import java.util.Hashtable;

import nLogo.command.Instruction;
import nLogo.command.Procedure;
import nLogo.command.Syntax;
import nLogo.command._report;

/**
 * Checks the parse trees: each input is of a type its instruction takes, REPORT stands only in
 * reporter procedures, and the instructions of a procedure (or of a block run by other agents)
 * can all be run by one kind of agent.
 */
class TypeParser
{
    /**
     * Indexed by bit position, so entry i names the agent for bit 1 << i in contextName.
     */
    private static final String[] AGENT_NAMES = {"observer", "turtle", "patch"};

    /**
     * Gets only the error that parse catches, which is at most one per call.
     */
    private final CompilerErrorBox errors;

    TypeParser(CompilerErrorBox errors)
    {
        this.errors = errors;
    }

    /**
     * False after putting the first error in the box.
     */
    boolean parse(Enumeration procedures, Hashtable parseTrees)
    {
        // One try surrounds the whole loop, so the first error also skips every procedure that has
        // not been checked yet.
        try {
            while (procedures.hasMoreElements()) {
                Procedure procedure = (Procedure) procedures.nextElement();
                // Trees are looked up by procedure name, and each one is an array of command
                // nodes; a name missing from the table yields null.
                Object[] tree = (Object[]) parseTrees.get(procedure.name);
                // Type checking finishes before agent narrowing begins, so within one procedure a
                // type error is reported ahead of an agent error.
                checkTypes(tree, procedure);
                // 7 is 1|2|4, meaning any of the three agent kinds may run the procedure at the
                // start; the mask that comes back is not used.
                narrow(tree, 7);
            }
            return true;
        } catch (CompilerError ex) {
            errors.addError(ex);
            // The caller gets only this flag, and the details stay in the box.
            return false;
        }
    }

    private void checkTypes(Object[] commands, Procedure procedure)
        throws CompilerError
    {
        for (int i = 0; i < commands.length; i++) {
            checkNode((Object[]) commands[i], procedure);
        }
    }

    private void checkNode(Object[] node, Procedure procedure)
        throws CompilerError
    {
        Instruction instruction = (Instruction) node[0];
        // procedure is passed down into nested blocks, so a REPORT deep inside a block of a
        // command procedure is rejected too.
        Compiler.cAssert(!(instruction instanceof _report) || procedure.type == Procedure.REPORTER,
                "REPORT can only be used inside TO-REPORT", instruction.token());
        Syntax syntax = instruction.getSyntax();
        Object[] args = (Object[]) node[1];
        for (int i = 0; i < args.length; i++) {
            // Argument slots number the left inputs first and then the right ones; with one left
            // input, argument 2 takes right()[1].
            int type = i < syntax.left().length ? syntax.left()[i]
                    : syntax.right()[i - syntax.left().length];
            Object[] arg = (Object[]) args[i];
            // A block is checked as a command list and gets no type test of its own.
            if (isBlock(arg)) {
                checkTypes(arg, procedure);
            } else {
                Instruction input = (Instruction) arg[0];
                int ret = input.getSyntax().ret();
                // Types are bit sets, and an input passes when its return bits share any bit with
                // the slot's bits; for example ret 3 against type 2 gives 3&2=2, which passes.
                Compiler.cAssert((ret & type) != 0, instruction.displayName() + " expected this input to be "
                        + Syntax.typeName(type) + ", but got " + Syntax.typeName(ret) + " instead",
                        input.token());
                // Descends into the input's own arguments only after the input itself has passed.
                checkNode(arg, procedure);
            }
        }
    }

    private static boolean isBlock(Object[] arg)
    {
        // An empty argument array counts as an empty block; otherwise a block starts with a node
        // array, while a reporter node starts with an Instruction.
        return arg.length == 0 || arg[0] instanceof Object[];
    }

    /**
     * Narrows the kinds of agent (bits: 1 observer, 2 turtle, 4 patch) that can run the commands;
     * none left is an error at the instruction that leaves none.
     */
    private int narrow(Object[] commands, int allowed)
        throws CompilerError
    {
        // The mask carries from one command to the next, so a turtle-only command (2) followed by
        // a patch-only one (4) gives 2&4=0 and fails at the second.
        for (int i = 0; i < commands.length; i++) {
            allowed = narrowNode((Object[]) commands[i], allowed);
        }
        return allowed;
    }

    private int narrowNode(Object[] node, int allowed)
        throws CompilerError
    {
        Instruction instruction = (Instruction) node[0];
        int bits = bits(instruction.agentClassString());
        // The message names the mask as it was before this instruction narrowed it.
        Compiler.cAssert((allowed & bits) != 0, "You can't use " + instruction.displayName()
                + " in " + contextName(allowed) + " context", instruction.token());
        allowed &= bits;
        Object[] args = (Object[]) node[1];
        for (int i = 0; i < args.length; i++) {
            Object[] arg = (Object[]) args[i];
            if (!isBlock(arg)) {
                // Reporter inputs run in the same context as their instruction, so they narrow the
                // running mask.
                allowed = narrowNode(arg, allowed);
            } else if (instruction.blockAgentClassString() != null) {
                // A block run by another kind of agent starts from its own mask, and its result
                // does not flow back into the outer mask.
                narrow(arg, bits(instruction.blockAgentClassString()));
            } else {
                // Any other block runs in the caller's context, so its narrowing carries on to
                // later commands.
                allowed = narrow(arg, allowed);
            }
        }
        return allowed;
    }

    private static int bits(String agentClassString)
    {
        // Maps letters to bits, so "TP" gives 2|4 = 6; a string with none of O, T or P gives 0,
        // which fails the first check it reaches.
        return (agentClassString.indexOf('O') >= 0 ? 1 : 0)
                | (agentClassString.indexOf('T') >= 0 ? 2 : 0)
                | (agentClassString.indexOf('P') >= 0 ? 4 : 0);
    }

    /**
     * "an observer", "a turtle/patch", ...
     */
    private static String contextName(int bits)
    {
        StringBuffer buf = new StringBuffer();
        // Joins the names in bit order with slashes, so 6 gives "turtle/patch".
        for (int i = 0; i < 3; i++) {
            if ((bits & (1 << i)) != 0) {
                buf.append(buf.length() > 0 ? "/" : "").append(AGENT_NAMES[i]);
            }
        }
        // Only a leading 'o' takes "an", so 1 gives "an observer" and 6 gives "a turtle/patch".
        return (buf.charAt(0) == 'o' ? "an " : "a ") + buf;
    }
}
