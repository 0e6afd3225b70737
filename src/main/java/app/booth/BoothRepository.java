package app.booth;

/**
 * Booth data for the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface BoothRepository {}
