package app.tracking;

/**
 * Screen tracking of the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface ScreenTracker {}
