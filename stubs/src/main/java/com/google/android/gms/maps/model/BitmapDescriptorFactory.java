/*
 * Stand-in for the Maps SDK's bitmap descriptor factory (the served one needs the SDK's renderer, which comes with
 * Google Play services): a descriptor wraps the bitmap itself, which the map stand-in draws.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(ObjectWrapper.wrap(image));
    }
}
