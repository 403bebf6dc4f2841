package nLogo.event;

/**
 * tags raisers of "job removed" events
 */
public interface JobRemovedEventRaiser
extends EventRaiser
{}
