/*
 * The map stand-in's view (see GoogleMap): draws what the app put on the map with the camera's projection, markers
 * over the shapes, each kind in z-index order, and hands a tap to the map as the SDK's view does.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MapStandInView extends View {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapStandInView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xEC, 0xEB, 0xE7));
    }

    public GoogleMap getMap() {
        return map;
    }

    /** What the map shows, in a line: the camera and how many of each kind of shape. */
    public String describe() {
        int polygons = 0;
        int markers = 0;
        int other = 0;
        for (Object shape : map.shapes) {
            if (shape instanceof Polygon && ((Polygon) shape).isVisible()) {
                polygons++;
            } else if (shape instanceof Marker && ((Marker) shape).isVisible() && ((Marker) shape).getAlpha() > 0) {
                markers++;
            } else {
                other++;
            }
        }
        return String.format(java.util.Locale.ROOT, "camera %.5f,%.5f zoom %.1f; %d polygons, %d markers, %d other shapes",
                map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude,
                map.getCameraPosition().zoom, polygons, markers, other);
    }

    /** Before the first layout the map takes the screen's size, as a map filling its screen has. */
    int mapWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return getWidth() > 0 ? getWidth() : metrics.widthPixels;
    }

    int mapHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return getHeight() > 0 ? getHeight() : metrics.heightPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        List<Object> shapes = new ArrayList<>(map.shapes);
        shapes.sort(Comparator.comparingDouble(MapStandInView::zIndex));
        for (Object shape : shapes) {
            if (shape instanceof Polygon && ((Polygon) shape).isVisible()) {
                Polygon polygon = (Polygon) shape;
                Path path = path(projection, polygon.getPoints(), true);
                fill(canvas, path, polygon.getFillColor());
                stroke(canvas, path, polygon.getStrokeColor(), polygon.getStrokeWidth());
            } else if (shape instanceof Polyline && ((Polyline) shape).isVisible()) {
                Polyline line = (Polyline) shape;
                stroke(canvas, path(projection, line.getPoints(), false), line.getColor(), line.getWidth());
            } else if (shape instanceof Circle && ((Circle) shape).isVisible()) {
                Circle circle = (Circle) shape;
                PointF center = projection.toScreen(circle.getCenter());
                PointF edge = projection.toScreen(new LatLng(circle.getCenter().latitude + circle.getRadius() / 111320.0,
                        circle.getCenter().longitude));
                float radius = (float) Math.hypot(edge.x - center.x, edge.y - center.y);
                Path path = new Path();
                path.addCircle(center.x, center.y, radius, Path.Direction.CW);
                fill(canvas, path, circle.getFillColor());
                stroke(canvas, path, circle.getStrokeColor(), circle.getStrokeWidth());
            } else if (shape instanceof GroundOverlay && ((GroundOverlay) shape).isVisible()) {
                GroundOverlay overlay = (GroundOverlay) shape;
                Bitmap image = bitmap(overlay.getImage());
                if (image != null) {
                    PointF sw = projection.toScreen(overlay.getBounds().southwest);
                    PointF ne = projection.toScreen(overlay.getBounds().northeast);
                    canvas.drawBitmap(image, null, new RectF(Math.min(sw.x, ne.x), Math.min(sw.y, ne.y),
                            Math.max(sw.x, ne.x), Math.max(sw.y, ne.y)), null);
                }
            }
        }
        for (Object shape : shapes) {
            if (shape instanceof Marker && ((Marker) shape).isVisible()) {
                Marker marker = (Marker) shape;
                RectF bounds = bounds(projection, marker);
                Bitmap icon = bitmap(marker.getIcon());
                paint.setAlpha(Math.round(255 * marker.getAlpha()));
                if (icon != null) {
                    canvas.drawBitmap(icon, null, bounds, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.RED);
                    paint.setAlpha(Math.round(255 * marker.getAlpha()));
                    canvas.drawOval(bounds, paint);
                }
                paint.setAlpha(255);
            }
        }
    }

    /** The visible marker on top at this point, if any. */
    Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        Marker found = null;
        for (Object shape : map.shapes) {
            if (shape instanceof Marker && ((Marker) shape).isVisible() && ((Marker) shape).getAlpha() > 0
                    && bounds(projection, (Marker) shape).contains(x, y)
                    && (found == null || ((Marker) shape).getZIndex() >= found.getZIndex())) {
                found = (Marker) shape;
            }
        }
        return found;
    }

    /** The marker's icon placed with its anchor on the marker's position (a 24 dp dot without an icon). */
    private RectF bounds(Projection projection, Marker marker) {
        Bitmap icon = bitmap(marker.getIcon());
        float size = 24 * getResources().getDisplayMetrics().density;
        float width = icon != null ? icon.getWidth() : size;
        float height = icon != null ? icon.getHeight() : size;
        PointF at = projection.toScreen(marker.getPosition());
        float left = at.x - width * marker.getAnchorU();
        float top = at.y - height * marker.getAnchorV();
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the SDK's MapView, there are no pan, zoom or rotate gestures: every release, even
        // at the end of a drag, counts as a tap at that point.
        if (!map.getUiSettings().gesturesEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onTap(event.getX(), event.getY());
        }
        return true;
    }

    private static Bitmap bitmap(BitmapDescriptor descriptor) {
        return descriptor == null ? null : (Bitmap) ObjectWrapper.unwrap(descriptor.zza());
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF point = projection.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    private void fill(Canvas canvas, Path path, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private void stroke(Canvas canvas, Path path, int color, float width) {
        if (width <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private static float zIndex(Object shape) {
        if (shape instanceof Polygon) {
            return ((Polygon) shape).getZIndex();
        } else if (shape instanceof Polyline) {
            return ((Polyline) shape).getZIndex();
        } else if (shape instanceof Circle) {
            return ((Circle) shape).getZIndex();
        } else if (shape instanceof GroundOverlay) {
            return ((GroundOverlay) shape).getZIndex();
        }
        return ((Marker) shape).getZIndex();
    }
}
