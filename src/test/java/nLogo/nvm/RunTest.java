/*
 * Compiles a small model with globals, two breeds and extra variables into a fresh Engine before
 * each test, then runs observer commands through an Evaluator and reads the results back from the
 * world or from the text shown. A linked listener collects each output line and each runtime
 * error's position and length, and empties the output list when the code clears output. The run
 * helper requires evaluateCommands to return null, so every failure examined happens at run time.
 */
package nLogo.nvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import nLogo.agent.Model;
import nLogo.agent.Observer;
import nLogo.agent.Turtle;
import nLogo.compiler.Compiler;
import nLogo.compiler.CompilerErrorBox;
import nLogo.event.EventLinkComponent;
import nLogo.event.OutputClearEvent;
import nLogo.event.OutputClearEventHandler;
import nLogo.event.OutputEvent;
import nLogo.event.OutputEventHandler;
import nLogo.event.RuntimeErrorEvent;
import nLogo.event.RuntimeErrorEventHandler;
import nLogo.window.Engine;

/**
 * Code compiled into the engine's world and run by its job manager, as the command center runs
 * it; what it does is read back from the world and from the output it shows.
 */
public class RunTest
{
    /**
     * forgets is a reporter that never reports, and tick adds its argument to x through add.
     */
    private static final String MODEL =
        "globals [x word]\n"
        + "breeds [wolves sheep]\n"
        + "turtles-own [energy]\n"
        + "patches-own [grass]\n"
        + "wolves-own [teeth]\n"
        + "to-report add [a b]\n"
        + "  report a + b\n"
        + "end\n"
        + "to-report count-down [n]\n"
        + "  report count-down n - 1\n"
        + "end\n"
        + "to-report forgets\n"
        + "end\n"
        + "to tick [n]\n"
        + "  set x add x n\n"
        + "end\n";

    private Engine engine;
    /**
     * Both lists are filled by the listener's handlers and read by the assertions; Vector's
     * toString gives the "[a, b]" form compared below.
     */
    private final Vector output = new Vector();
    private final Vector errors = new Vector();

    /** Collects what the engine shows and the runtime errors it reports. */
    private class Listener
        implements EventLinkComponent, OutputEventHandler, OutputClearEventHandler,
                   RuntimeErrorEventHandler
    {
        public Component getLinkParent()
        {
            return engine;
        }

        public void handleOutputEvent(OutputEvent e)
        {
            output.addElement(e.outputObject().toString());
        }

        public void handleOutputClearEvent(OutputClearEvent e)
        {
            output.removeAllElements();
        }

        public void handleRuntimeErrorEvent(RuntimeErrorEvent e)
        {
            // Each error is kept as its position and length in the compiled text.
            errors.addElement(new int[]{e.pos(), e.length()});
        }
    }

    @Before
    public void setUp()
    {
        engine = new Engine();
        // The listener is tied to the engine by naming it as its link parent and being added to
        // its links.
        engine.addLinkComponent(new Listener());
        Model model = new Compiler(new CompilerErrorBox()).compileModel(MODEL, new Vector(), null);
        // The compiled model becomes the world's before any command runs.
        engine.world.model(model);
    }

    private void run(String commands)
    {
        // Commands run as the observer, and the test fails on any non-null result.
        assertNull(new Evaluator(engine).evaluateCommands(commands, Observer.class, true));
    }

    private Object global(String name)
    {
        return engine.world.getObserverVariableByName(name);
    }

    private Turtle turtle(int who)
    {
        return engine.world.getTurtle(who);
    }

    @Test
    public void createTurtlesGivesSpreadColorsAndHeadings()
    {
        run("crt 3");
        assertEquals(3, engine.world.turtles().count());
        // Turtle 2 of three gets heading 240 and colour 25, and new turtles start on patch 0 0.
        assertEquals(new Double(25), turtle(2).color());
        assertEquals(240.0, turtle(2).heading(), 0);
        assertEquals(engine.world.fastGetPatchAt(0, 0), turtle(0).getPatchHere());
    }

    @Test
    public void createCustomTurtlesRunsTheBlockAsEachNewTurtle()
    {
        run("cct 2 [ set color 15 set energy who + 10 ]");
        assertEquals(new Double(15), turtle(0).color());
        assertEquals(new Double(15), turtle(1).color());
        // Variable 8 holds energy, so turtle 1 gets its who of 1 plus 10, which is 11, kept as an
        // Integer since the sum is whole.
        assertEquals(new Integer(11), turtle(1).getTurtleVariable(8));
    }

    @Test
    public void breedsAreCreatedAndFoundHereAndAt()
    {
        // Turtles 0 and 1 are wolves, 2 is a sheep at 0 0, and 3 is a sheep at x 1.
        run("create-wolves 2 create-sheep 1 cct-sheep 1 [ set xcor 1 ]");
        assertEquals(2, engine.world.getBreed("WOLVES").count());
        assertEquals(engine.world.getBreed("SHEEP"), turtle(3).getBreed());
        // The new wolf, turtle 4, sees three wolves on its patch counting itself, two others, the
        // one sheep a patch east, and none two patches east.
        run("cct-wolves 1 [ show wolves-here show other-wolves-here show sheep-at 1 0 show sheep-at 2 0 ]");
        assertEquals("[turtle 4: (agentset, 3 turtles)\n, turtle 4: (agentset, 2 turtles)\n"
                + ", turtle 4: (agentset, 1 turtle)\n, turtle 4: (agentset, 0 turtles)\n]", output.toString());
    }

    @Test
    public void variablesAreSetDirectlyAndThroughOf()
    {
        run("set x 5 set x x + 1 set word \"a\" + x");
        assertEquals(new Integer(6), global("X"));
        assertEquals("a6", global("WORD"));
        // The -of setters change a single agent from the observer; pcolor of patch 1 -1 becomes 7
        // - 2 = 5.
        run("create-wolves 1 set color-of turtle 0 45 set energy-of turtle 0 2.5 set teeth-of turtle 0 3"
                + " set grass-of patch 1 -1 7 set pcolor-of patch 1 -1 (grass-of patch 1 -1) - 2");
        assertEquals(new Double(45), turtle(0).color());
        assertEquals(new Double(2.5), turtle(0).getTurtleVariable(8));
        // Turtle 1 starts with 0 teeth and heading 0, so it ends with 0 + 3 teeth and heading -90,
        // which wraps to 270.
        run("cct-wolves 1 [ set teeth teeth + teeth-of turtle 0 set heading heading - 90 ]");
        run("show teeth-of turtle 1 show heading-of turtle 1 show pc-of patch 1 -1");
        assertEquals("[observer: 3\n, observer: 270.0\n, observer: 5\n]", output.toString());
    }

    @Test
    public void agentReportersReportAgentsAndNobody()
    {
        // Turtle 7 does not exist and prints as nobody, the same as the nobody literal.
        run("crt 2 show turtle 1 show turtle 7 show patch 2 -3 show turtles show patches show nobody");
        assertEquals("[observer: turtle 1\n, observer: nobody\n, observer: patch 2 -3\n, observer: turtles\n"
                + ", observer: patches\n, observer: nobody\n]", output.toString());
    }

    @Test
    public void plusAndMinusWorkOnNumbersAndStrings()
    {
        run("show 2 + 3 show 2 - 3.5 show 2.5 + x show \"n=\" + 7 show [1 2] + [3] show 1 - 2 - 3");
        // Whole results stay integers (5, -4) while a decimal gives a double; x is 0, so 2.5 + x
        // shows 2.5; a string on the left concatenates, lists join, and minus groups to the left,
        // (1 - 2) - 3 = -4.
        assertEquals("[observer: 5\n, observer: -1.5\n, observer: 2.5\n, observer: n=7\n, observer: [1 2 3]\n"
                + ", observer: -4\n]", output.toString());
    }

    @Test
    public void proceduresTakeArgumentsAndRecurse()
    {
        // tick 3 and tick 4 take x from 0 to 7 through add, and the nested add 1 add 2 3 gives 1 +
        // 5 = 6.
        run("tick 3 tick 4 show add 1 add 2 3");
        assertEquals(new Integer(7), global("X"));
        assertEquals("[observer: 6\n]", output.toString());
    }

    @Test
    public void clearOutputEmptiesWhatShowPrinted()
    {
        // The clear event empties the collected list, so only the later line remains.
        run("show 1 clear-output show 2");
        assertEquals("[observer: 2\n]", output.toString());
    }

    /**
     * A runtime error reaches the engine with the position of the instruction at fault, and
     * stops its job.
     */
    @Test
    public void runtimeErrorsArePlacedAtTheInstruction()
    {
        String[][] cases = {
            // commands, the text at fault
            {"crt \"a\" + 1", "crt"},
            {"show turtle 1.5", "turtle"},
            {"show patch 99 0", "patch"},
            {"set color 5", "color"},
        };
        for (int i = 0; i < cases.length; i++) {
            errors.removeAllElements();
            // set x 99 follows each faulty command, so x still being 0 after every case shows that
            // each error stopped its job.
            run(cases[i][0] + " set x 99");
            assertEquals(cases[i][0], 1, errors.size());
            int[] place = (int[]) errors.elementAt(0);
            // Positions count within the text the evaluator compiles, which starts with the line
            // "to __evaluator"; for "show turtle 1.5" the error is at 15 + 5 = 20.
            assertEquals(cases[i][0], "to __evaluator\n".length() + cases[i][0].indexOf(cases[i][1]), place[0]);
            assertEquals(cases[i][0], cases[i][1].length(), place[1]);
        }
        assertEquals(new Integer(0), global("X"));
    }

    @Test
    public void reporterWithoutReportFailsAtItsEnd()
    {
        run("show forgets");
        int[] place = (int[]) errors.elementAt(0);
        // The error points at the end that closes forgets, the one just before "to tick" in the
        // model's own text.
        assertEquals(MODEL.indexOf("end\nto tick"), place[0]);
        assertNotNull(global("X"));
    }
}
