package nLogo.window;

import java.applet.Applet;

import nLogo.awt.InterfaceUtils;

/**
 * The lite applet: a model in kiosk mode inside a page, its files read relative to the code base.
 * Outline: loading and showing the model are not written yet.
 */
public class AppletLite
    extends Applet
{
    /** The running applet, whose code base file reads are relative to. */
    public static AppletLite applet;

    public void init()
    {
        applet = this;
        InterfaceUtils.isApplet(true);
    }
}
