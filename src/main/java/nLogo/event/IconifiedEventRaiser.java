/*
 * Marker interface with no methods, tagging sources of IconifiedEvent.
 */
package nLogo.event;

public interface IconifiedEventRaiser extends EventRaiser {}
