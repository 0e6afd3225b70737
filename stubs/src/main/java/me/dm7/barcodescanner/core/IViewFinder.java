/*
 * Stand-in for the barcode scanner view library me.dm7.barcodescanner (not served): the scanner
 * view with its viewfinder, without a camera. Only the members the app calls are here.
 */
package me.dm7.barcodescanner.core;

import android.graphics.Rect;

/**
 * The viewfinder drawn over the camera preview; the framing rect is the part of the preview that
 * is scanned.
 */
public interface IViewFinder {
    Rect getFramingRect();
}
