package nLogo.window;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import nLogo.awt.InterfaceUtils;
import nLogo.event.EventLinkComponent;
import nLogo.event.SavePlotEvent;
import nLogo.event.SavePlotEventRaiser;

/**
 * The File menu's Export Plot... and Export All Plots..., linked to the engine: each asks for the
 * file to write, then has the engine export all plots, or the one it asks for.
 */
class PlotExportMenu
    implements EventLinkComponent, SavePlotEventRaiser
{
    private final Engine engine;

    PlotExportMenu(Engine engine)
    {
        this.engine = engine;
    }

    public Component getLinkParent()
    {
        return engine;
    }

    void addTo(Menu menu)
    {
        menu.add(item("Export Plot...", SavePlotEvent.PROMPT));
        menu.add(item("Export All Plots...", SavePlotEvent.ALL));
    }

    private MenuItem item(final String label, final int whichGraphs)
    {
        MenuItem item = new MenuItem(label);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                File file = App.askFile(InterfaceUtils.getFrame(engine), label, FileDialog.SAVE);
                if (file != null) {
                    new SavePlotEvent(PlotExportMenu.this, whichGraphs, null, file.getPath())
                        .raise();
                }
            }
        });
        return item;
    }
}
