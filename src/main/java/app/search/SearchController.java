package app.search;

/**
 * Search on the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface SearchController {}
