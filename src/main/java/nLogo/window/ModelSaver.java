package nLogo.window;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import nLogo.awt.Saveable;
import nLogo.event.EventLinkComponent;
import nLogo.event.OpenWorldEventRaiser;
import nLogo.event.SaveShapesEvent;
import nLogo.event.SaveShapesEventRaiser;
import nLogo.event.SaveWidgetsEvent;
import nLogo.event.SaveWidgetsEventRaiser;
import nLogo.event.SaveWorldEventRaiser;
import nLogo.filter.SLTFilter;
import nLogo.shapes.ShapeList;
import nLogo.shapes.ShapeModel;
import nLogo.util.Properties;

/**
 * The File menu's saving, linked to the engine: it writes the model in the sections that
 * SLTFilter reads, the code of the Procedures tab, the text of the Info tab, the records the
 * widgets give (SaveWidgetsEvent) and the shapes (SaveShapesEvent); and it is the source of the
 * menu's world export and import events.
 */
class ModelSaver
    implements EventLinkComponent, SaveWidgetsEventRaiser, SaveShapesEventRaiser,
               SaveWorldEventRaiser, OpenWorldEventRaiser
{
    private final Engine nle;
    private final ProceduresTab proceduresTab;
    private final InfoTab infoTab;
    private Vector widgets;
    private ShapeList shapeList;

    ModelSaver(Engine nle, ProceduresTab proceduresTab, InfoTab infoTab)
    {
        this.nle = nle;
        this.proceduresTab = proceduresTab;
        this.infoTab = infoTab;
    }

    public Component getLinkParent()
    {
        return nle;
    }

    public void setWidgets(Vector widgets)
    {
        this.widgets = widgets;
    }

    public void setShapeList(ShapeList shapeList)
    {
        this.shapeList = shapeList;
    }

    /**
     * Writes the model as it stands into the file.
     */
    void save(File file)
        throws IOException
    {
        new SaveWidgetsEvent(this).raise();
        new SaveShapesEvent(this).raise();
        StringBuffer text = new StringBuffer();
        text.append(SLTFilter.SECTION_PREFIX + "source\n").append(proceduresTab.source())
            .append("\n" + SLTFilter.SECTION_PREFIX + "info\n").append(infoTab.info())
            .append("\n" + SLTFilter.SECTION_PREFIX + "resource\n");
        for (int i = 0; i < widgets.size(); i++) {
            text.append(((Saveable) widgets.elementAt(i)).save()).append("\n");
        }
        text.append(SLTFilter.SECTION_PREFIX + "version\n").append(Properties.version())
            .append("\n" + SLTFilter.SECTION_PREFIX + "shapes\n");
        for (Enumeration e = shapeList.shapes(); e.hasMoreElements();) {
            Vector lines = ((ShapeModel) e.nextElement()).toLines();
            for (int i = 0; i < lines.size(); i++) {
                text.append(lines.elementAt(i)).append("\n");
            }
            text.append("\n");
        }
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(text.toString());
        } finally {
            writer.close();
        }
    }
}
