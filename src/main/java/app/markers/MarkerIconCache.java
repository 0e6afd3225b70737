package app.markers;

/**
 * Cache of the hall plan's marker icons, handed to GMSolraRixFragment as a Deferred.
 */
public interface MarkerIconCache {}
