package app.routing;

/**
 * Draws a route on the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface RouteRenderer {}
