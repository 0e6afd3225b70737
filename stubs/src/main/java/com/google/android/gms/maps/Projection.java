/*
 * Stand-in for the Maps SDK's projection (see GoogleMap): Web Mercator with 256 dp tiles, as the SDK draws, the
 * camera target in the middle of the map view and the map turned by the camera's bearing.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Scales Mercator 0..1 coordinates by the world size, puts the camera target at the view's centre
 * and rotates by bearing; fromScreenLocation inverts this. Tilt is ignored, unlike the SDK, which
 * draws a tilted camera in perspective.
 */
public final class Projection {
    private final MapStandInView view;
    private final CameraPosition camera;

    Projection(MapStandInView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public Point toScreenLocation(LatLng location) {
        PointF point = toScreen(location);
        return new Point(Math.round(point.x), Math.round(point.y));
    }

    PointF toScreen(LatLng location) {
        double scale = worldSize(view, camera.zoom);
        double dx = (x(location.longitude) - x(camera.target.longitude)) * scale;
        double dy = (y(location.latitude) - y(camera.target.latitude)) * scale;
        double angle = Math.toRadians(-camera.bearing);
        return new PointF((float) (view.mapWidth() / 2.0 + dx * Math.cos(angle) - dy * Math.sin(angle)),
                (float) (view.mapHeight() / 2.0 + dx * Math.sin(angle) + dy * Math.cos(angle)));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = worldSize(view, camera.zoom);
        double sx = point.x - view.mapWidth() / 2.0;
        double sy = point.y - view.mapHeight() / 2.0;
        double angle = Math.toRadians(camera.bearing);
        double dx = (sx * Math.cos(angle) - sy * Math.sin(angle)) / scale;
        double dy = (sx * Math.sin(angle) + sy * Math.cos(angle)) / scale;
        return new LatLng(latitude(y(camera.target.latitude) + dy), (x(camera.target.longitude) + dx) * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, view.mapHeight()));
        LatLng nearRight = fromScreenLocation(new Point(view.mapWidth(), view.mapHeight()));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(view.mapWidth(), 0));
        LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight).include(farLeft)
                .include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** The world's width in pixels at this zoom. */
    static double worldSize(MapStandInView view, float zoom) {
        return 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    /** Mercator x and y of the world in 0..1. */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
