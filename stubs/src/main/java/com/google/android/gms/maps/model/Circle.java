/*
 * Stand-in for the Maps SDK's circle (the served SDK needs Google Play services to draw a map): centre, radius in
 * metres and colours, kept for the map stand-in (GoogleMap) to draw.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stroke width, z-index and visibility stay as added, with no setters or tag, unlike the SDK's
 * Circle, whose setStrokeWidth, setZIndex, setVisible and setTag change them.
 */
public final class Circle {
    private final List<Object> shapes;
    private final Runnable redraw;
    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private final float strokeWidth;
    private final float zIndex;
    private final boolean visible;

    public Circle(CircleOptions options, List<Object> shapes, Runnable redraw) {
        this.shapes = shapes;
        this.redraw = redraw;
        center = options.getCenter();
        radius = options.getRadius();
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    public void remove() {
        shapes.remove(this);
        redraw.run();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        redraw.run();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        redraw.run();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        redraw.run();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        redraw.run();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
