/*
 * Exercises the engine's file jobs and comparison mode without a window. An inner component linked
 * under the engine raises save-world, open-world, save-behaviors and comparison-mode events, and
 * counts the model events the engine sends back. Each test starts from a fresh engine whose model
 * is compiled from a fixed source. It changes the world with observer commands run through an
 * Evaluator, then checks the files written or the world itself.
 */
package nLogo.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import nLogo.agent.Observer;
import nLogo.compiler.Compiler;
import nLogo.compiler.CompilerErrorBox;
import nLogo.event.ComparisonModeEvent;
import nLogo.event.ComparisonModeEventRaiser;
import nLogo.event.EventLinkComponent;
import nLogo.event.ModelEvent;
import nLogo.event.ModelEventHandler;
import nLogo.event.OpenWorldEvent;
import nLogo.event.OpenWorldEventRaiser;
import nLogo.event.SaveBehaviorsEvent;
import nLogo.event.SaveBehaviorsEventRaiser;
import nLogo.event.SaveWorldEvent;
import nLogo.event.SaveWorldEventRaiser;
import nLogo.nvm.Evaluator;

/**
 * The engine's file jobs and comparison mode, reached through events that a component linked
 * to the engine raises.
 */
public class EngineFilesTest
{
    private Engine engine;
    private int modelEvents;
    private final Linked linked = new Linked();

    /**
     * getLinkParent names the engine as this component's parent, which lets the events it raises
     * reach the engine and lets the engine's model events reach handleModelEvent.
     */
    private class Linked
        implements EventLinkComponent, SaveWorldEventRaiser, OpenWorldEventRaiser,
                   SaveBehaviorsEventRaiser, ComparisonModeEventRaiser, ModelEventHandler
    {
        public Component getLinkParent()
        {
            return engine;
        }

        public void handleModelEvent(ModelEvent e)
        {
            modelEvents++;
        }
    }

    @Before
    public void setUp()
    {
        engine = new Engine();
        engine.addLinkComponent(linked);
        // The compiled model gives the world a global, two breeds, and turtle, patch and
        // breed-only variables, so an export has each of these columns to write.
        engine.world.model(new Compiler(new CompilerErrorBox()).compileModel(
                "globals [g]\nbreeds [wolves sheep]\nturtles-own [energy]\npatches-own [grass]\n"
                + "wolves-own [teeth]\n", new Vector(), null));
    }

    private void run(String commands)
    {
        // evaluateCommands returns null when the commands compiled and ran; anything else is a
        // compile error and fails the test.
        assertNull(new Evaluator(engine).evaluateCommands(commands, Observer.class, true));
    }

    private static File tempFile(String text)
        throws Exception
    {
        File file = File.createTempFile("engine", ".csv");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file)
        throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The exported world after the header, which holds the time. */
    private String exportWorld(File file)
        throws Exception
    {
        new SaveWorldEvent(linked, file.getPath()).raise();
        String text = read(file);
        // Cutting the text at the "GLOBALS" section lets two exports of the same world, taken at
        // different moments, compare equal.
        return text.substring(text.indexOf("\"GLOBALS\""));
    }

    @Test
    public void importingAnExportedWorldGivesTheSameWorldBack()
        throws Exception
    {
        // The global holds a comma and escaped quotes, a label is a nested list, and variables
        // hold a turtle and a patch agentset. This exercises CSV quoting and agent references. The
        // world ends with two wolves and one sheep.
        run("set g \"a, \\\"b\\\"\" create-wolves 2 cct-sheep 1 [ set energy turtle 0 set label [1.5 \"c d\" [true]] ]"
                + " set teeth-of turtle 1 patch 1 2 set grass-of patch 3 -4 wolves set pcolor-of patch 0 1 15");
        File file = tempFile("");
        String exported = exportWorld(file);
        // The import must undo all of these: four extra turtles, the reset global and the new
        // patch colour.
        run("crt 4 set g 0 set pcolor-of patch 0 0 55");
        new OpenWorldEvent(linked, file.getPath()).raise();
        assertEquals(exported, exportWorld(tempFile("")));
        // The import brought back three turtles, so one more makes four and must get id 3. This
        // shows the import restores the next who number instead of keeping the one left by the
        // four turtles created before it.
        run("crt 1");
        assertEquals(4, engine.world.turtles().count());
        assertEquals(3, engine.world.getTurtle(3).id());
    }

    @Test
    public void aFileThatIsNoExportedWorldLeavesTheWorldAlone()
        throws Exception
    {
        run("crt 2");
        // A file holding procedure text is not an exported world, and the import is expected to
        // leave the two turtles in place.
        new OpenWorldEvent(linked, tempFile("to go\nend\n").getPath()).raise();
        assertEquals(2, engine.world.turtles().count());
    }

    @Test
    public void behaviorsFileHasItsHeaderAndData()
        throws Exception
    {
        File file = tempFile("");
        new SaveBehaviorsEvent(linked, file.getPath(), "1,2\n3,4", "count-wolves").raise();
        String[] lines = read(file).split("\n");
        assertEquals("\"BehaviorSpace data (nLogo 1.0)\"", lines[0]);
        assertEquals("behavior reporter = \"count-wolves\"", lines[2]);
        assertEquals("1,2", lines[5]);
        assertEquals("3,4", lines[6]);
    }

    @Test
    public void comparisonModeRaisesModelEventsInsteadOfDrawing()
    {
        run("crt 1");
        // No model events arrive in normal mode. Once comparison mode is on, creating a turtle
        // produces at least one.
        assertEquals(0, modelEvents);
        new ComparisonModeEvent(linked, true).raise();
        run("crt 1");
        assertTrue(modelEvents > 0);
    }
}
