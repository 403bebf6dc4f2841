package nLogo.event;

/**
 * tags raisers of "benchmark" events
 */
public interface BenchmarkEventRaiser
extends EventRaiser
{}
