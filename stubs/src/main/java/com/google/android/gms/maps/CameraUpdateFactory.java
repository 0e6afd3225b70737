/*
 * Stand-in for the Maps SDK's camera update factory (see GoogleMap): the updates the app asks for.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((map, view) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((map, view) -> new CameraPosition(target, zoom, 0, 0));
    }

    /** The largest zoom that shows the bounds with the padding (in pixels) on each side, bearing north. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((map, view) -> {
            double width = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
            double height = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
            double scale = Math.min((view.mapWidth() - 2.0 * padding) / width, (view.mapHeight() - 2.0 * padding) / height);
            double zoom = Math.log(scale / Projection.worldSize(view, 0)) / Math.log(2);
            return new CameraPosition(bounds.getCenter(), (float) zoom, 0, 0);
        });
    }
}
