/*
 * Stand-in for the indoor-location SDK's geofence event (SDK not served): a transition code
 * (1 enter, 16 exit) and the fences it concerns.
 */
package com.alrirex.android.sdk;

import java.util.List;

public class IAGeofenceEvent {
    public static final int ENTER = 1;
    public static final int EXIT = 16;

    private final int geofenceTransition;
    private final List<IAGeofence> triggeringGeofences;

    public IAGeofenceEvent(int geofenceTransition, List<IAGeofence> triggeringGeofences) {
        this.geofenceTransition = geofenceTransition;
        this.triggeringGeofences = triggeringGeofences;
    }

    public int getGeofenceTransition() {
        return geofenceTransition;
    }

    public List<IAGeofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
