/*
 * Stand-in for the indoor-location SDK's geofence request (SDK not served): it holds no fences of its own; with
 * cloud geofences, the manager adds the venue's fences from its cloud (see IALocationManager).
 */
package com.alrirex.android.sdk;

import java.util.Collections;
import java.util.List;

public class IAGeofenceRequest {
    private final boolean cloudGeofences;

    private IAGeofenceRequest(boolean cloudGeofences) {
        this.cloudGeofences = cloudGeofences;
    }

    public boolean isCloudGeofences() {
        return cloudGeofences;
    }

    public List<IAGeofence> getGeofences() {
        return Collections.emptyList();
    }

    public static class Builder {
        private boolean cloudGeofences;

        public Builder withCloudGeofences(boolean cloudGeofences) {
            this.cloudGeofences = cloudGeofences;
            return this;
        }

        public IAGeofenceRequest build() {
            return new IAGeofenceRequest(cloudGeofences);
        }
    }
}
