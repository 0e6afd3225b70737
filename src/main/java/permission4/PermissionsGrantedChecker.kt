/*
 * Reports whether any requested item still needs attention. Bluetooth and notification items are
 * delegated to special checks on the helper. Location is checked directly through
 * LocationPermissionChecker. Every other type is a plain grant check by type. The results are
 * combined with any, so an empty request list gives false.
 */
package permission4

import android.content.Context
import app.permission.PermissionChecker
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import javax.inject.Inject

class PermissionsGrantedChecker @Inject constructor(
    private val permissionsGrantedHelper: PermissionChecker,
    private val isForegroundLocationPermissionGranted: LocationPermissionChecker
) {

    /**
     * @return true if any of the requested permissions is missing
     */
    fun hasMissingPermission(
        context: Context,
        requestPermissions: List<PermissionCoordinatorItem>
    ): Boolean = requestPermissions.mapNotNull {
        // Bluetooth counts as missing when the helper reports it disabled, which checks state
        // rather than a granted permission.
        when (it.permissionType) {
            PermissionType.BLUETOOTH -> {
                permissionsGrantedHelper.isBluetoothDisabled(context)
            }
            PermissionType.LOCATION_GPS, PermissionType.LOCATION_INDOOR -> {
                !isForegroundLocationPermissionGranted.hasLocationPermission(
                    context
                )
            }
            PermissionType.NOTIFICATION -> {
                permissionsGrantedHelper.shouldRequestNotificationPermission(context)
            }
            else -> {
                // Other types are missing when the helper reports that the permission for that
                // type is not held.
                !permissionsGrantedHelper.hasPermission(
                    context,
                    it.permissionType
                )
            }
        }
    }.any { it }
}
