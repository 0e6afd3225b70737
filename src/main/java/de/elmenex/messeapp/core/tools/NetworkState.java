package de.elmenex.messeapp.core.tools;

/**
 * Network state for the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface NetworkState {}
