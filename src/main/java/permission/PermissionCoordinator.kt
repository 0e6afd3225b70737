/*
 * Turns a list of requested permission items into the subset whose permission screens still have
 * to be shown. Each kept item is paired with a check that can be called again later. Input order
 * is kept, and satisfied items are dropped.
 */
package permission

import android.content.Context
import app.permission.PermissionChecker
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import javax.inject.Inject
import permission2.PermissionFragmentData
import permission4.LocationPermissionChecker

class PermissionCoordinator @Inject constructor(
    private val permissionsGrantedHelper: PermissionChecker,
    private val isForegroundLocationPermissionGranted: LocationPermissionChecker
) {

    fun checkPermissions(
        context: Context,
        permissionTypes: List<PermissionCoordinatorItem>
    ): List<PermissionFragmentData> {
        // mapNotNull drops every item mapped to null, so an empty input, or one where everything
        // is granted, gives an empty list.
        return permissionTypes.mapNotNull { data ->
            val hasPermission = permissionsGrantedHelper.hasPermission(context, data.permissionType)
            when (data.permissionType) {
                PermissionType.LOCATION_GPS,
                PermissionType.LOCATION_INDOOR -> {
                    // Queries the foreground location permission again on every call instead of
                    // reusing the hasPermission snapshot.
                    val permissionGrantedLambda = { isForegroundLocationPermissionGranted.hasLocationPermission(context) }
                    if (hasPermission) {
                        null
                    } else {
                        PermissionFragmentData(data.permissionType, permissionGrantedLambda, data.cancelable)
                    }
                }
                PermissionType.BLUETOOTH -> {
                    val isBluetoothDisabled = permissionsGrantedHelper.isBluetoothDisabled(context)
                    // Compared with true, so a null result is treated like enabled Bluetooth and
                    // the item is skipped.
                    if (isBluetoothDisabled == true) {
                        // True only while neither foreground nor indoor location permission is
                        // granted and Bluetooth is still disabled; with location granted and
                        // Bluetooth off it gives false.
                        val permissionGrantedLambda = {
                            val hasLocationPermission = isForegroundLocationPermissionGranted.hasLocationPermission(context)
                            val hasIndoorLocationPermission = permissionsGrantedHelper.hasPermission(context, PermissionType.LOCATION_INDOOR)
                            val hasBluetoothDisabled = permissionsGrantedHelper.isBluetoothDisabled(context) == true
                            !hasLocationPermission && !hasIndoorLocationPermission && hasBluetoothDisabled
                        }
                        PermissionFragmentData(data.permissionType, permissionGrantedLambda, data.cancelable)
                    } else {
                        null
                    }
                }
                else -> {
                    // Captures the snapshot taken above, and an item is emitted only when that
                    // snapshot is false, so this lambda always returns false.
                    val permissionGrantedLambda = { hasPermission }
                    if (hasPermission) {
                        null
                    } else {
                        PermissionFragmentData(data.permissionType, permissionGrantedLambda, data.cancelable)
                    }
                }
            }
        }
    }
}
