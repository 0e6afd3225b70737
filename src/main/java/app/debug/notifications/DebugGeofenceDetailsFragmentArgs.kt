/*
 * Holds the navigation argument that names which geofence the details screen shows, and rebuilds
 * it from a Bundle. A missing or null id throws IllegalArgumentException.
 */
package app.debug.notifications

import android.os.Bundle
import androidx.navigation.NavArgs

data class DebugGeofenceDetailsFragmentArgs(
    val geofenceId: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DebugGeofenceDetailsFragmentArgs {
            // Sets the class loader before reading so the Bundle can unpack its values with this
            // class's loader.
            bundle.classLoader = DebugGeofenceDetailsFragmentArgs::class.java.classLoader
            val __geofenceId : String?
            if (bundle.containsKey("geofenceId")) {
                __geofenceId = bundle.getString("geofenceId")
                if (__geofenceId == null) {
                    throw IllegalArgumentException("Argument \"geofenceId\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The key has no default value, so an absent key fails here instead of yielding a
                // null id.
                throw IllegalArgumentException("Required argument \"geofenceId\" is missing and does not have an android:defaultValue")
            }
            return DebugGeofenceDetailsFragmentArgs(__geofenceId)
        }
    }
}
