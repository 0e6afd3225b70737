/*
 * Turns every map gesture back on once the camera animation ends, whether it finished or was
 * cancelled.
 */
package app.quanolix

import com.google.android.gms.maps.GoogleMap

class GestureRestoreCallback(private val map: GoogleMap) : GoogleMap.CancelableCallback {
    override fun onCancel() {
        map.uiSettings.setAllGesturesEnabled(true)
    }

    override fun onFinish() {
        map.uiSettings.setAllGesturesEnabled(true)
    }
}
