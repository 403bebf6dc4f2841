package nLogo.event;

public interface CreationContEventRaiser
    extends EventRaiser
{
    boolean selected();

    nLogo.awt.Widget getWidget();
}
