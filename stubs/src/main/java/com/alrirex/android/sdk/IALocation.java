/*
 * Stand-in for the indoor-location SDK's position fix (SDK not served): coordinates, accuracy, bearing and floor.
 */
package com.alrirex.android.sdk;

/**
 * Immutable position fix: the constructor sets all five values, and the getters and toString only
 * read them.
 */
public class IALocation {
    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final float bearing;
    private final int floorLevel;

    public IALocation(double latitude, double longitude, float accuracy, float bearing, int floorLevel) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.floorLevel = floorLevel;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getAccuracy() {
        return accuracy;
    }

    /** Bearing in degrees. */
    public float getBearing() {
        return bearing;
    }

    public int getFloorLevel() {
        return floorLevel;
    }

    @Override
    public String toString() {
        return "IALocation(" + latitude + ", " + longitude + ", accuracy=" + accuracy + ", bearing=" + bearing
                + ", floor=" + floorLevel + ")";
    }
}
