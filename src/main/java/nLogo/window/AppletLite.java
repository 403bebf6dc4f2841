package nLogo.window;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Label;
import java.io.IOException;
import java.net.URL;

import nLogo.awt.InterfaceUtils;
import nLogo.util.Utils;

/**
 * The lite applet: a model in kiosk mode inside a page, its files read relative to the code base.
 * The parameter "model" names the model file; "output" set to "true" shows an output area. The
 * model's code is kept in a Procedures tab that is not shown.
 */
public class AppletLite
    extends Applet
{
    /** The running applet, whose code base file reads are relative to. */
    public static AppletLite applet;

    public Engine engine;

    public void init()
    {
        applet = this;
        InterfaceUtils.isApplet(true);
        engine = new Engine();
        ProceduresTab procedures = new ProceduresTab();
        procedures.setVisible(false);
        engine.setLayout(new BorderLayout());
        engine.add(new InterfaceWidgetContainer(engine.graphicsWidget, engine.graphManager, true,
                "true".equals(getParameter("output"))), BorderLayout.CENTER);
        engine.add(procedures, BorderLayout.SOUTH);
        engine.addLinkComponent(new CompilerManager(engine, procedures));
        setLayout(new BorderLayout());
        add(engine, BorderLayout.CENTER);
        String modelName = getParameter("model");
        try {
            ModelLoader.load(engine, modelName,
                    Utils.url2String(new URL(getCodeBase(), modelName).toString()));
        } catch (IOException ex) {
            removeAll();
            add(new Label("Couldn't load the model " + modelName + ": " + ex.getMessage()),
                BorderLayout.CENTER);
        }
        validate();
    }
}
