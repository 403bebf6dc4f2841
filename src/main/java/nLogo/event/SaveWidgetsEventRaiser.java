package nLogo.event;

public interface SaveWidgetsEventRaiser
    extends EventRaiser
{
    void setWidgets(java.util.Vector widgets);
}
