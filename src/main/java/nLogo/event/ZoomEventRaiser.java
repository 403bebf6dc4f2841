package nLogo.event;

/**
 * raise() matches this to ZoomEvent by stripping the "Raiser" suffix.
 */
public interface ZoomEventRaiser
    extends EventRaiser
{
    /** Returns the zoom factor.
     */
    double zoomFactor();
}
