/*
 * Replacement for the map scale bar View of the mapscaleview library (not served): draws a metric scale bar
 * for a map camera's zoom and latitude. Metres per pixel follow Web Mercator, 156543.03392 * cos(lat) / 2^zoom
 * per density-independent pixel; the bar takes the longest 1/2/5 * 10^n length that fits the view.
 */
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapScaleView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float cameraZoom = -1f;
    private double latitude;

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
    }

    /** Redraws the bar for a camera at this zoom level over this latitude (degrees). */
    public void update(float cameraZoom, double latitude) {
        this.cameraZoom = cameraZoom;
        this.latitude = latitude;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (100 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = (int) (textPaint.getTextSize() + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (cameraZoom < 0 || maxWidth <= 0) {
            return;
        }
        double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, cameraZoom) / density;
        double maxMeters = metersPerPixel * maxWidth;
        double meters = Math.pow(10, Math.floor(Math.log10(maxMeters)));
        if (meters * 5 <= maxMeters) {
            meters *= 5;
        } else if (meters * 2 <= maxMeters) {
            meters *= 2;
        }
        float barWidth = (float) (meters / metersPerPixel);
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom() - linePaint.getStrokeWidth() / 2;
        float tick = 4 * density;
        canvas.drawLine(left, bottom, left + barWidth, bottom, linePaint);
        canvas.drawLine(left, bottom - tick, left, bottom, linePaint);
        canvas.drawLine(left + barWidth, bottom - tick, left + barWidth, bottom, linePaint);
        String label = meters >= 1000 ? format(meters / 1000) + " km" : format(meters) + " m";
        canvas.drawText(label, left + 2 * density, bottom - tick - 2 * density, textPaint);
    }

    private static String format(double value) {
        return value >= 1 ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }
}
