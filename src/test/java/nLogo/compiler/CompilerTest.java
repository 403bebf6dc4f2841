/*
 * Tests the compiler on a small model. compileModel must lay out every procedure in one flat
 * program array at the addresses it records, and compileMoreCode must append a procedure into a
 * new model that reuses the earlier instruction objects. The second test checks that each bad
 * source yields exactly one error, placed at the offending text. Instruction.world is cleared
 * before each test.
 */
package nLogo.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import nLogo.agent.Model;
import nLogo.command.Instruction;
import nLogo.command.Procedure;

public class CompilerTest
{
    /**
     * Three procedures: go calls itself as its last step, grow sets turtle, breed and patch
     * variables, and twice is a reporter that grow uses.
     */
    private static final String MODEL =
        "globals [x]\n"
        + "breeds [wolves]\n"
        + "turtles-own [energy]\n"
        + "patches-own [grass]\n"
        + "wolves-own [teeth]\n"
        + "to go\n"
        + "  set x x + 1\n"
        + "  cct 2 [ set color 15 ]\n"
        + "  go\n"
        + "end\n"
        + "to grow\n"
        + "  set energy energy - 0.5\n"
        + "  set teeth teeth + 2\n"
        + "  set grass-of patch 0 0 twice 3\n"
        + "end\n"
        + "to-report twice [n]\n"
        + "  report n + n\n"
        + "end\n";

    /**
     * Shared by every compile in a test; each case expects exactly one error afterwards.
     */
    private final CompilerErrorBox errors = new CompilerErrorBox();

    /** Instructions name their variables from a running world; here there is none. */
    @Before
    public void noWorld()
    {
        Instruction.world = null;
    }

    private static String names(Model model, int from, int to)
    {
        StringBuffer buf = new StringBuffer();
        for (int i = from; i < to; i++) {
            String name = model.program[i].getClass().getName();
            // Joins the simple class names of program slots from, up to but not including to, with
            // spaces.
            buf.append(i > from ? " " : "").append(name.substring(name.lastIndexOf('.') + 1));
        }
        return buf.toString();
    }

    @Test
    public void compilesProceduresIntoOneProgram()
    {
        Vector interfaceGlobals = new Vector();
        interfaceGlobals.addElement("speed");
        Model model = new Compiler(errors).compileModel(MODEL, interfaceGlobals, "owner");
        // If compiling fails, the first error's description becomes the assertion message.
        assertNotNull(errors.getErrorCount() > 0 ? errors.getError(0).desc : null, model);
        // The names are expected in upper case, with the interface global SPEED listed before X.
        assertEquals("[SPEED, X]", model.globals.toString());
        assertEquals("[TEETH]", model.breedsOwn.get("WOLVES").toString());

        Procedure go = (Procedure) model.procedures.get("GO");
        Procedure grow = (Procedure) model.procedures.get("GROW");
        Procedure twice = (Procedure) model.procedures.get("TWICE");
        assertEquals(1, go.address);
        // go's eight instructions fill slots 1 to 8, so grow is expected to start at 9.
        assertEquals("_addinttoobservervar _createcustombreed _setturtlevariable _joinforeverbuttons"
                + " _done _markpatchdirty _fastrecurse _return", names(model, 1, grow.address));
        assertEquals("_addfloattoturtlevar _addinttobreedvar _setpatchvariableof _return",
                names(model, grow.address, twice.address));
        assertEquals("_report _return", names(model, twice.address, model.program.length));
        assertEquals("_addinttoobservervar(1,1)", model.program[1].toString());
        assertEquals("_addfloattoturtlevar(8,-0.5)", model.program[grow.address].toString());
        // The expected argument, -6, is go's address 1 minus this slot's 7.
        assertEquals("_fastrecurse(-6)", model.program[7].toString());
        assertEquals("owner", model.program[1].owner());

        // The new procedure is expected to start right where the old program ended. The old
        // model's procedure table stays without B, and its instruction objects are shared, not
        // copied.
        Model more = new Compiler(errors).compileMoreCode("to b show twice x end", model, "button");
        Procedure b = (Procedure) more.procedures.get("B");
        assertEquals(model.program.length, b.address);
        assertEquals("_show _return", names(more, b.address, more.program.length));
        assertNull(model.procedures.get("B"));
        assertSame(model.program[1], more.program[1]);
    }

    /**
     * Each error lands in the box with the position and length of the text at fault.
     */
    @Test
    public void errorsArePlacedAtTheTextAtFault()
    {
        // Each case gives the source, the text the error must cover, and the exact message.
        String[][] cases = {
            // source, the text at fault, the message
            {"to go foo end", "foo", "Nothing named FOO has been defined"},
            {"to go crt \"a\" end", "\"a\"", "CRT expected this input to be a number, but got a string instead"},
            {"to go crt 1", "go", "missing END for the procedure GO"},
            {"to go crt crt 1 end", "crt", "Expected a reporter here, not the command CRT"},
            {"to go crt end", "crt", "CRT expected 1 input"},
            {"to go show 1 2 end", "2", "Expected a command here, not 2"},
            {"to go report 2 end", "report", "REPORT can only be used inside TO-REPORT"},
            {"to go cct 1 [ crt 1 ] end", "crt", "You can't use CRT in a turtle context"},
            {"to go crt 1 set color 5 end", "color", "You can't use COLOR in an observer context"},
            {"globals [a a]", "a]", "There is already a global variable called A"},
            {"to go show \"abc\nend", "\"abc", "Closing double quote is missing"},
            {"to go set 1 2 end", "1", "SET expected a variable here"},
            {"wolves-own [x]", "wolves-own", "There is no breed called WOLVES"},
            {"globals [x] to go show x-of turtle 0 end", "x-of", "cannot use -OF with global variables"},
            {"to go show (1 + 2 end", "(", "Closing parenthesis is missing"},
        };
        for (int i = 0; i < cases.length; i++) {
            String source = cases[i][0];
            assertNull(source, new Compiler(errors).compileModel(source, new Vector(), null));
            assertEquals(source, 1, errors.getErrorCount());
            CompilerError error = errors.getError(0);
            assertEquals(source, cases[i][2], error.desc);
            // The expected position is the last occurrence of that text. In "globals [a a]", "a]"
            // is at 11, which is the second a.
            assertEquals(source, source.lastIndexOf(cases[i][1]), error.pos);
            // The bracket is dropped before measuring, so "a]" can pick out the later a while the
            // expected length is 1.
            assertEquals(source, cases[i][1].replace("]", "").length(), error.length);
        }
    }
}
