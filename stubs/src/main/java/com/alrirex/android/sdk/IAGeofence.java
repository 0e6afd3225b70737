/*
 * Stand-in for the indoor-location SDK's geofence (SDK not served): a named polygon with a JSON payload.
 */
package com.alrirex.android.sdk;

import java.util.List;
import org.json.JSONObject;

public class IAGeofence {
    private final String id;
    private final String name;
    private final List<double[]> edges;
    private final JSONObject payload;

    public IAGeofence(String id, String name, List<double[]> edges, JSONObject payload) {
        this.id = id;
        this.name = name;
        this.edges = edges;
        this.payload = payload;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Corner points of the polygon, each {latitude, longitude}. */
    public List<double[]> getEdges() {
        return edges;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
