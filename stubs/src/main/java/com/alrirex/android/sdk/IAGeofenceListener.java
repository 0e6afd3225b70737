/*
 * Stand-in for the indoor-location SDK's geofence callback (SDK not served).
 */
package com.alrirex.android.sdk;

public interface IAGeofenceListener {
    void onGeofencesTriggered(IAGeofenceEvent event);
}
