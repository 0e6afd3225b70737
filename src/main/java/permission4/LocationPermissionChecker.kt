/*
 * Checks whether the app holds both coarse and fine location permission in the given context.
 */
package permission4

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import javax.inject.Inject

class LocationPermissionChecker @Inject constructor() {
    fun hasLocationPermission(context: Context): Boolean {
        // all needs both grants, so coarse alone gives false.
        return listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).all {
            PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, it)
        }
    }
}
