/*
 * Stand-in for the Maps SDK's ground overlay (the served SDK needs Google Play services to draw a map): an image laid
 * on the map over the bounds it was given (or its position and size in metres), kept for the map stand-in to draw.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final List<Object> shapes;
    private final Runnable redraw;
    private final BitmapDescriptor image;
    private final LatLngBounds bounds;
    private final float zIndex;
    private float bearing;
    private boolean visible;
    private Object tag;

    public GroundOverlay(GroundOverlayOptions options, List<Object> shapes, Runnable redraw) {
        this.shapes = shapes;
        this.redraw = redraw;
        image = options.getImage();
        zIndex = options.getZIndex();
        bearing = options.getBearing();
        visible = options.isVisible();
        if (options.getBounds() != null) {
            bounds = options.getBounds();
        } else {
            // metres to degrees around the position, the anchor at (anchorU, anchorV) of the image
            LatLng at = options.getLocation();
            double height = options.getHeight() > 0 ? options.getHeight() : options.getWidth();
            double latSpan = height / 111320.0;
            double lngSpan = options.getWidth() / (111320.0 * Math.cos(Math.toRadians(at.latitude)));
            double west = at.longitude - lngSpan * options.getAnchorU();
            double north = at.latitude + latSpan * options.getAnchorV();
            bounds = new LatLngBounds(new LatLng(north - latSpan, west), new LatLng(north, west + lngSpan));
        }
    }

    public void remove() {
        shapes.remove(this);
        redraw.run();
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
        redraw.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
