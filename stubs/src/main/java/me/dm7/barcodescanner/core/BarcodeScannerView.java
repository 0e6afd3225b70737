/*
 * Stand-in for the barcode scanner view library me.dm7.barcodescanner (not served): the scanner
 * view with its viewfinder, without a camera. Only the members the app calls are here.
 */
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The scanner view: it shows the viewfinder that createViewFinderView gives. There is no camera
 * here, so starting and stopping the camera only shows and removes the viewfinder.
 */
public abstract class BarcodeScannerView extends FrameLayout {

    private IViewFinder viewFinder;

    public BarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void startCamera() {
        post(() -> {
            if (viewFinder == null) {
                viewFinder = createViewFinderView(getContext());
            }
            if (viewFinder instanceof View && ((View) viewFinder).getParent() == null) {
                addView((View) viewFinder);
            }
        });
    }

    public void stopCamera() {
        post(() -> {
            if (viewFinder instanceof View) {
                removeView((View) viewFinder);
            }
        });
    }
}
