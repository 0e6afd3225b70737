/*
 * Stand-in for the indoor-location SDK's manager (SDK not served). It keeps the listeners, location requests and
 * geofences registered with it, but has no positioning engine or service behind it: it delivers no fixes, region
 * changes or geofence events of its own, and has no trace id.
 */
package com.alrirex.android.sdk;

import android.content.Context;
import android.os.Bundle;
import com.alrirex.android.sdk.resources.IALocationListenerSupport;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IALocationManager {
    public static final String EXTRA_API_KEY = "com.alrirex.android.sdk.extra.API_KEY";
    public static final String EXTRA_API_SECRET = "com.alrirex.android.sdk.extra.API_SECRET";

    private final ExtraInfo extraInfo = new ExtraInfo(null);
    private final List<IARegion.Listener> regionListeners = new ArrayList<>();
    private final Map<IALocationListenerSupport, IALocationRequest> locationListeners = new LinkedHashMap<>();
    private final Map<IAGeofenceListener, List<IAGeofence>> geofences = new LinkedHashMap<>();

    private IALocationManager() {
    }

    /** The API key and secret in extras would open the SDK's service session, which this stand-in has not. */
    public static IALocationManager create(Context context, Bundle extras) {
        return new IALocationManager();
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void registerRegionListener(IARegion.Listener listener) {
        if (!regionListeners.contains(listener)) {
            regionListeners.add(listener);
        }
    }

    public void unregisterRegionListener(IARegion.Listener listener) {
        regionListeners.remove(listener);
    }

    /** A second request with the same listener replaces the first. */
    public void requestLocationUpdates(IALocationRequest request, IALocationListenerSupport listener) {
        locationListeners.put(listener, request);
    }

    public void removeLocationUpdates(IALocationListenerSupport listener) {
        locationListeners.remove(listener);
    }

    public void addGeofences(IAGeofenceRequest request, IAGeofenceListener listener) {
        List<IAGeofence> fences = geofences.get(listener);
        if (fences == null) {
            fences = new ArrayList<>();
            geofences.put(listener, fences);
        }
        fences.addAll(request.getGeofences());
    }

    /** Session information of the manager. */
    public static class ExtraInfo {
        private final String traceId;

        ExtraInfo(String traceId) {
            this.traceId = traceId;
        }

        public String getTraceId() {
            return traceId;
        }
    }
}
