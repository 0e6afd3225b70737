package app.core;

/**
 * Loads images for the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface ImageLoader {}
