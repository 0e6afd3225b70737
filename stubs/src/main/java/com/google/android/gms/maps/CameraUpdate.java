/*
 * Stand-in for the Maps SDK's camera update (see GoogleMap): the camera position it leads to, worked out for the map
 * it is applied to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Target {
        CameraPosition apply(GoogleMap map, MapStandInView view);
    }

    private final Target target;

    CameraUpdate(Target target) {
        this.target = target;
    }

    CameraPosition apply(GoogleMap map, MapStandInView view) {
        return target.apply(map, view);
    }
}
