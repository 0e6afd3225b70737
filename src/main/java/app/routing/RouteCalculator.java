package app.routing;

/**
 * Route calculation for the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface RouteCalculator {}
