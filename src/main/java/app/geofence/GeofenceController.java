package app.geofence;

/**
 * Geofence control for the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface GeofenceController {}
