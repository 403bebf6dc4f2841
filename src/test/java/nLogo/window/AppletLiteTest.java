/*
 * Runs the lite applet the way a browser host would, using a temporary directory as its code base
 * that holds the model. A stub answers the applet's questions about its bases and parameters, and
 * the applet is put in a frame and initialised on the event thread. Pressing its button runs
 * setup. A world is then exported into the code base and imported back by file name alone.
 */
package nLogo.window;

import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import nLogo.awt.InterfaceUtils;

/**
 * The lite applet on a code base on disk, as a host gives it one.
 */
public class AppletLiteTest
{
    private Frame frame;

    /**
     * The applet flag in InterfaceUtils is switched back off so tests that follow in the same JVM
     * do not run as an applet. The frame is disposed to release its window.
     */
    @After
    public void tearDown()
    {
        InterfaceUtils.isApplet(false);
        frame.dispose();
    }

    private static void awaitTurtles(AppletLite applet, int count)
        throws InterruptedException
    {
        for (int i = 0; i < 100 && applet.engine.world.turtles().count() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, applet.engine.world.turtles().count());
    }

    @Test
    public void itLoadsItsModelRunsAButtonAndImportsAWorldFromItsCodeBase()
        throws Exception
    {
        final File base = Files.createTempDirectory("codebase").toFile();
        FileWriter model = new FileWriter(new File(base, "lite.mdl"));
        model.write("@@@ source\nto setup\n  crt 3\nend\n@@@ resource\n"
                + "GRAPHICS-WINDOW\n0\n0\n110\n110\n5\n5\n10.0\n1\n10\n0\n0\n\n"
                + "BUTTON\n120\n10\n200\n40\nsetup\nsetup\n0\nOBSERVER\n\n"
                + "@@@ version\nnLogo 1.0\n@@@ shapes\n");
        model.close();
        final AppletLite applet = new AppletLite();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            // Document base and code base are the same directory, so a relative name resolves the
            // same way against either.
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase()
            {
                try {
                    return base.toURI().toURL();
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
            // Only the model parameter is answered, naming the file written into the code base
            // above; every other name gets null.
            public String getParameter(String name) { return name.equals("model") ? "lite.mdl" : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                frame = new Frame();
                frame.add(applet);
                frame.setSize(300, 200);
                frame.setVisible(true);
                // init runs after the frame is shown, and validate then lays out the loaded
                // widgets before the button is looked up.
                applet.init();
                frame.validate();
                SaveableButtonWidget button = (SaveableButtonWidget) AppTest.first(applet, SaveableButtonWidget.class);
                // A lone MOUSE_PRESSED with button one at (5, 5), inside the button, is what
                // starts its action here; no release follows.
                button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        awaitTurtles(applet, 3);
        PrintWriter world = new PrintWriter(new FileWriter(new File(base, "three.csv")));
        applet.engine.world.export(world);
        world.close();
        applet.engine.world.clearTurtles();
        // The name is relative, and the export above wrote the file into the code base, so this
        // checks that the import resolves the name through the applet's base.
        applet.engine.importWorld("three.csv", "normal");
        assertEquals(3, applet.engine.world.turtles().count());
    }
}
