package app.location;

/**
 * Source of the user's position for the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface LocationSource {}
