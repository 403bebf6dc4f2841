package nLogo.hubnet.client;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import nLogo.awt.PartialUpdateAWTEvent;
import nLogo.awt.WidgetComponent;
import nLogo.window.GraphicsWindowInterface;
import nLogo.window.InterfaceWidgetContainer;

/**
 * The client's copy of the model's view, drawn from the patches the server sends; a click on it
 * is sent to the server.
 * Outline: drawing the updates and the shapes, and sending clicks, are not written yet.
 */
public class ClientGraphics
    extends WidgetComponent
    implements GraphicsWindowInterface
{
    private final ClientPanel clientPanel;
    private Vector shapes = new Vector();

    ClientGraphics(ClientPanel clientPanel)
    {
        this.clientPanel = clientPanel;
        setOpaque(true);
        setBackground(java.awt.Color.black);
    }

    void shapes(Vector shapes)
    {
        this.shapes = shapes;
        repaint();
    }

    public Component getComponent()
    {
        return this;
    }

    public Dimension getPreferredSize(Font font)
    {
        return getSize();
    }

    protected void processEvent(AWTEvent e)
    {
        if (e instanceof PartialUpdateAWTEvent && e.getSource() == this) {
            repaint();
        } else {
            super.processEvent(e);
        }
    }

    protected void paintComponent(Graphics g)
    {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public Object load(Vector v)
    {
        int x1 = (int) Double.parseDouble((String) v.elementAt(1));
        int y1 = (int) Double.parseDouble((String) v.elementAt(2));
        setSize((int) Double.parseDouble((String) v.elementAt(3)) - x1,
                (int) Double.parseDouble((String) v.elementAt(4)) - y1);
        return this;
    }

    public String save()
    {
        return "GRAPHICS-WINDOW\n" + InterfaceWidgetContainer.boundsString(this);
    }
}
