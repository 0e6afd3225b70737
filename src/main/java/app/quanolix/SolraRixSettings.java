package app.quanolix;

/**
 * Settings of the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface SolraRixSettings {}
