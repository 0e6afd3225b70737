/*
 * Stand-in for the Maps SDK's marker (the served SDK needs Google Play services to draw a map): the options it was
 * added with and what the app changes on it, kept for the map stand-in (GoogleMap) to draw and hit-test.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Only position, icon, title, snippet, alpha, rotation, z-index, visibility and tag can change
 * here; the anchor stays as added, while the SDK's Marker also has setAnchor, setDraggable,
 * setFlat and showInfoWindow.
 */
public class Marker {
    private final List<Object> shapes;
    private final Runnable redraw;
    private LatLng position;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private String title;
    private String snippet;
    private float alpha;
    private float rotation;
    private float zIndex;
    private boolean visible;
    private Object tag;

    public Marker(MarkerOptions options, List<Object> shapes, Runnable redraw) {
        this.shapes = shapes;
        this.redraw = redraw;
        position = options.getPosition();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        title = options.getTitle();
        snippet = options.getSnippet();
        alpha = options.getAlpha();
        rotation = options.getRotation();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    public void remove() {
        shapes.remove(this);
        redraw.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        redraw.run();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        redraw.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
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
