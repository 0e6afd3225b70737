package app.navigation;

/**
 * Navigation from the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface Navigator {}
