package app.navigation;

/**
 * Navigation state of the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface NavigationState {}
