package nLogo.event;

/**
 * tags raisers of "about to quit" events
 */
public interface AboutToQuitEventRaiser
extends EventRaiser
{}
