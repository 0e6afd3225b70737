/*
 * Stand-in for the Maps SDK's map (the served SDK draws through Google Play services, which Robolectric has not, so
 * its SupportMapFragment never hands out a map). It keeps what the app puts on the map (markers, polygons,
 * polylines, circles, ground overlays), the camera with its zoom limits and target bounds, and the app's listeners;
 * MapStandInView draws it and turns a tap into the marker, polygon or map click the SDK would report.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's shapes in a list the view also reads, plus the camera, zoom limits, target
 * bounds and listeners; each shape or camera change invalidates the view, and each camera change
 * posts the idle listener to the main looper.
 */
public class GoogleMap {
    private final MapStandInView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    final List<Object> shapes = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private float minZoom = 2;
    private float maxZoom = 21;
    private LatLngBounds targetBounds;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolygonClickListener polygonClickListener;

    GoogleMap(MapStandInView view) {
        this.view = view;
    }

    public final Marker addMarker(MarkerOptions options) {
        return add(new Marker(options, shapes, view::invalidate));
    }

    public final Polygon addPolygon(PolygonOptions options) {
        return add(new Polygon(options, shapes, view::invalidate));
    }

    public final Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(options, shapes, view::invalidate));
    }

    public final Circle addCircle(CircleOptions options) {
        return add(new Circle(options, shapes, view::invalidate));
    }

    public final GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return add(new GroundOverlay(options, shapes, view::invalidate));
    }

    private <T> T add(T shape) {
        shapes.add(shape);
        view.invalidate();
        return shape;
    }

    public final void clear() {
        shapes.clear();
        view.invalidate();
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(view, camera);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void moveCamera(CameraUpdate update) {
        setCamera(update.apply(this, view));
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    /** The camera goes to its end position at once; the callback hears that the move finished. */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // Unlike the SDK, which animates over the duration and calls onCancel if interrupted, this
        // jumps at once, ignores durationMs and never calls onCancel; onFinish is posted, so it
        // runs after this call returns.
        setCamera(update.apply(this, view));
        if (callback != null) {
            main.post(callback::onFinish);
        }
    }

    /** As the SDK does, the zoom stays within the limits and the target within the bounds set for it. */
    private void setCamera(CameraPosition position) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        LatLng target = position.target;
        if (targetBounds != null && !targetBounds.contains(target)) {
            target = new LatLng(
                    Math.max(targetBounds.southwest.latitude, Math.min(targetBounds.northeast.latitude, target.latitude)),
                    Math.max(targetBounds.southwest.longitude, Math.min(targetBounds.northeast.longitude, target.longitude)));
        }
        camera = new CameraPosition(target, zoom, position.tilt, position.bearing);
        view.invalidate();
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        main.post(() -> {
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    public final float getMaxZoomLevel() {
        return maxZoom;
    }

    public final float getMinZoomLevel() {
        return minZoom;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetBounds = bounds;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        // Always true and the style is ignored; the SDK returns false when it finds problems in
        // the style.
        return true;
    }

    public final boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public final boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public final boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Only stored: no location dot is drawn, and no SecurityException is thrown without
        // location permission as in the SDK.
        myLocationEnabled = enabled;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    /** A tap: the top visible marker under it, else the top clickable polygon holding it, else the map. */
    void onTap(float x, float y) {
        LatLng position = getProjection().fromScreenLocation(new android.graphics.Point((int) x, (int) y));
        Marker marker = view.markerAt(x, y);
        if (marker != null) {
            // The return value is ignored; in the SDK, false lets the default run, moving the
            // camera to the marker and opening its info window.
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
            return;
        }
        Polygon polygon = null;
        for (Object shape : shapes) {
            if (shape instanceof Polygon && ((Polygon) shape).isClickable() && ((Polygon) shape).isVisible()
                    && contains(((Polygon) shape).getPoints(), position)
                    && (polygon == null || ((Polygon) shape).getZIndex() >= polygon.getZIndex())) {
                polygon = (Polygon) shape;
            }
        }
        if (polygon != null) {
            if (polygonClickListener != null) {
                polygonClickListener.onPolygonClick(polygon);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(position);
        }
    }

    /** Even-odd rule over the outline. */
    static boolean contains(List<LatLng> outline, LatLng point) {
        boolean inside = false;
        for (int i = 0, j = outline.size() - 1; i < outline.size(); j = i++) {
            LatLng a = outline.get(i);
            LatLng b = outline.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
