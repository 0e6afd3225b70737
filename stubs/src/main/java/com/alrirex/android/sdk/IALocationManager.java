/*
 * Stand-in for the indoor-location SDK's manager (SDK not served). It has no positioning engine of its own: the
 * device's position comes from setDevicePosition (the start command's -Dposition), and it hands that on as the SDK
 * does: a fix to each location listener, entering (and leaving) a floor-plan region when the position has a floor,
 * and an enter or exit event when the position moves into or out of one of the geofences registered with it. The
 * venue's cloud geofences, which the SDK keeps on its own service, come from the replacement server
 * (alrirex/geofences, found through the app's serverUrl), loaded again with the next position when the service was
 * not reachable. It has no trace id.
 */
package com.alrirex.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.alrirex.android.sdk.resources.IALocationListenerSupport;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class IALocationManager {
    public static final String EXTRA_API_KEY = "com.alrirex.android.sdk.extra.API_KEY";
    public static final String EXTRA_API_SECRET = "com.alrirex.android.sdk.extra.API_SECRET";

    private static final List<IALocationManager> MANAGERS = new ArrayList<>();
    private static Context positionApp;
    private static double[] position;
    private static Integer positionFloor;

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExtraInfo extraInfo = new ExtraInfo(null);
    private final List<IARegion.Listener> regionListeners = new ArrayList<>();
    private final Map<IALocationListenerSupport, IALocationRequest> locationListeners = new LinkedHashMap<>();
    private final Map<IAGeofenceListener, List<IAGeofence>> geofences = new LinkedHashMap<>();
    private final Map<IAGeofenceListener, IAGeofenceRequest> cloudRequests = new LinkedHashMap<>();
    private final Map<String, Boolean> inside = new LinkedHashMap<>();
    private List<IAGeofence> cloudGeofences;
    private boolean loadingCloud;
    private IARegion region;

    private IALocationManager(Context app) {
        this.app = app;
    }

    /** The API key and secret in extras would open the SDK's service session, which this stand-in has not. */
    public static IALocationManager create(Context context, Bundle extras) {
        IALocationManager manager = new IALocationManager(context.getApplicationContext());
        synchronized (MANAGERS) {
            MANAGERS.add(manager);
        }
        return manager;
    }

    /**
     * The device is at this position (floor null: outdoors or no floor known) for the app of this context: the
     * managers of that app hand it on at once, later ones when they are asked for positions.
     */
    public static void setDevicePosition(Context context, double latitude, double longitude, Integer floor) {
        List<IALocationManager> managers;
        synchronized (MANAGERS) {
            positionApp = context.getApplicationContext();
            position = new double[]{latitude, longitude};
            positionFloor = floor;
            managers = new ArrayList<>(MANAGERS);
        }
        for (IALocationManager manager : managers) {
            if (manager.app == positionApp) {
                manager.main.post(manager::deliver);
            }
        }
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void registerRegionListener(IARegion.Listener listener) {
        if (!regionListeners.contains(listener)) {
            regionListeners.add(listener);
        }
        if (region != null) {
            main.post(() -> listener.onEnterRegion(region));
        }
    }

    public void unregisterRegionListener(IARegion.Listener listener) {
        regionListeners.remove(listener);
    }

    /** A second request with the same listener replaces the first. A known position is handed on at once. */
    public void requestLocationUpdates(IALocationRequest request, IALocationListenerSupport listener) {
        locationListeners.put(listener, request);
        main.post(() -> {
            IALocation fix = fix();
            if (fix != null && locationListeners.containsKey(listener)) {
                listener.onLocationChanged(fix);
            }
        });
    }

    public void removeLocationUpdates(IALocationListenerSupport listener) {
        locationListeners.remove(listener);
    }

    /** The request's own geofences, and the venue's cloud geofences once they are loaded. */
    public void addGeofences(IAGeofenceRequest request, IAGeofenceListener listener) {
        List<IAGeofence> fences = geofences.get(listener);
        if (fences == null) {
            fences = new ArrayList<>();
            geofences.put(listener, fences);
        }
        fences.addAll(request.getGeofences());
        if (request.isCloudGeofences()) {
            cloudRequests.put(listener, request);
            if (cloudGeofences == null) {
                startCloudLoad();
            } else {
                fences.addAll(cloudGeofences);
            }
        }
        main.post(this::checkGeofences);
    }

    /** One load at a time; a load that failed (the service not reachable yet) is tried again with the next position. */
    private void startCloudLoad() {
        if (!loadingCloud) {
            loadingCloud = true;
            new Thread(this::loadCloudGeofences, "alrirex-cloud").start();
        }
    }

    private void loadCloudGeofences() {
        List<IAGeofence> loaded = new ArrayList<>();
        try {
            int id = app.getResources().getIdentifier("serverUrl", "string", app.getPackageName());
            try (InputStream in = new URL(app.getString(id) + "alrirex/geofences").openStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
                JSONArray array = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8))
                        .getJSONArray("geofences");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject fence = array.getJSONObject(i);
                    List<double[]> edges = new ArrayList<>();
                    JSONArray points = fence.getJSONArray("edges");
                    for (int j = 0; j < points.length(); j++) {
                        edges.add(new double[]{points.getJSONArray(j).getDouble(0), points.getJSONArray(j).getDouble(1)});
                    }
                    loaded.add(new IAGeofence(fence.getString("id"), fence.getString("name"), edges,
                            fence.optJSONObject("payload") != null ? fence.getJSONObject("payload") : new JSONObject()));
                }
            }
        } catch (Exception e) {
            Log.w("IALocationManager", "no cloud geofences: " + e);
            main.post(() -> loadingCloud = false);
            return;
        }
        main.post(() -> {
            cloudGeofences = loaded;
            for (IAGeofenceListener listener : cloudRequests.keySet()) {
                geofences.get(listener).addAll(loaded);
            }
            checkGeofences();
        });
    }

    private IALocation fix() {
        synchronized (MANAGERS) {
            if (positionApp != app || position == null) {
                return null;
            }
            return new IALocation(position[0], position[1], 3f, 0f, positionFloor != null ? positionFloor : 0);
        }
    }

    /** On the main thread: region change, the fix, then the geofence transitions. */
    private void deliver() {
        IALocation fix = fix();
        if (fix == null) {
            return;
        }
        if (cloudGeofences == null && !cloudRequests.isEmpty()) {
            startCloudLoad();
        }
        Integer floor;
        synchronized (MANAGERS) {
            floor = positionFloor;
        }
        IARegion now = floor == null ? null : new IARegion("floor-" + floor, "floor-" + floor);
        if (region != null && (now == null || !region.getId().equals(now.getId()))) {
            for (IARegion.Listener listener : new ArrayList<>(regionListeners)) {
                listener.onExitRegion(region);
            }
            region = null;
        }
        if (now != null && region == null) {
            region = now;
            for (IARegion.Listener listener : new ArrayList<>(regionListeners)) {
                listener.onEnterRegion(region);
            }
        }
        for (IALocationListenerSupport listener : new ArrayList<>(locationListeners.keySet())) {
            listener.onLocationChanged(fix);
        }
        checkGeofences();
    }

    /** An enter event for the fences the position has come into, an exit event for those it has left. */
    private void checkGeofences() {
        IALocation fix = fix();
        if (fix == null) {
            return;
        }
        for (Map.Entry<IAGeofenceListener, List<IAGeofence>> entry : new ArrayList<>(geofences.entrySet())) {
            List<IAGeofence> entered = new ArrayList<>();
            List<IAGeofence> left = new ArrayList<>();
            for (IAGeofence fence : entry.getValue()) {
                boolean in = contains(fence.getEdges(), fix.getLatitude(), fix.getLongitude());
                Boolean before = inside.put(entry.getKey().hashCode() + "/" + fence.getId(), in);
                if (in && !Boolean.TRUE.equals(before)) {
                    entered.add(fence);
                } else if (!in && Boolean.TRUE.equals(before)) {
                    left.add(fence);
                }
            }
            // The fences left first, then those entered: a move from one fence into another ends inside the new one.
            if (!left.isEmpty()) {
                entry.getKey().onGeofencesTriggered(new IAGeofenceEvent(IAGeofenceEvent.EXIT, left));
            }
            if (!entered.isEmpty()) {
                entry.getKey().onGeofencesTriggered(new IAGeofenceEvent(IAGeofenceEvent.ENTER, entered));
            }
        }
    }

    /** Even-odd rule over the fence's corners ({latitude, longitude}). */
    static boolean contains(List<double[]> edges, double latitude, double longitude) {
        boolean in = false;
        for (int i = 0, j = edges.size() - 1; i < edges.size(); j = i++) {
            double[] a = edges.get(i);
            double[] b = edges.get(j);
            if ((a[0] > latitude) != (b[0] > latitude)
                    && longitude < (b[1] - a[1]) * (latitude - a[0]) / (b[0] - a[0]) + a[1]) {
                in = !in;
            }
        }
        return in;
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
