/*
 * Stand-in for the indoor-location SDK's geofence request (SDK not served). Cloud geofences would come from the
 * SDK's service, which this stand-in has not, so a request holds no fences.
 */
package com.alrirex.android.sdk;

import java.util.Collections;
import java.util.List;

public class IAGeofenceRequest {
    private IAGeofenceRequest() {
    }

    public List<IAGeofence> getGeofences() {
        return Collections.emptyList();
    }

    public static class Builder {
        public Builder withCloudGeofences(boolean cloudGeofences) {
            return this;
        }

        public IAGeofenceRequest build() {
            return new IAGeofenceRequest();
        }
    }
}
