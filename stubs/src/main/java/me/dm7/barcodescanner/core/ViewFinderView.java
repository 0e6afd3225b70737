/*
 * Stand-in for the barcode scanner view library me.dm7.barcodescanner (not served): the scanner
 * view with its viewfinder, without a camera. Only the members the app calls are here.
 */
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A viewfinder view; by default the whole view is scanned and nothing is drawn.
 */
public class ViewFinderView extends View implements IViewFinder {

    public ViewFinderView(Context context) {
        super(context);
    }

    public ViewFinderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public Rect getFramingRect() {
        return new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
