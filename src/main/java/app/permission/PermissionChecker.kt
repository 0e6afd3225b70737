/*
 * Answers whether the permissions and device features behind a PermissionType are available.
 * Bluetooth and notification types are checked through device status. Every other type is checked
 * by testing each Android permission that PermissionMapper lists for it. Bluetooth checks depend
 * on the SDK level: below Android 12 (S) they read the adapter's on/off state, and from S on they
 * check the Bluetooth runtime permissions instead.
 */
package app.permission

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import devicestatus.BluetoothAvailability
import devicestatus.NotificationStatus
import javax.inject.Inject
import permission4.Android10Check
import permission4.PermissionMapper

class PermissionChecker @Inject constructor(
    private val bluetoothAdapterProvider: BluetoothAvailability,
    private val notificationManagerProvider: NotificationStatus,
    private val getPermissions: PermissionMapper,
    private val isBackgroundLocationAllowed: Android10Check
) {
    private fun hasAllPermissions(context: Context, permissions: List<String>): Boolean {
        // all returns true for an empty list, so a type that maps to no permissions counts as
        // granted.
        return permissions.all { permission ->
            isPermissionGranted(context, permission)
        }
    }

    fun hasPermission(context: Context, permissionType: PermissionType): Boolean {
        return when (permissionType) {
            // BLUETOOTH goes through isBluetoothEnabled, so below S this reports whether the
            // adapter is on rather than whether a permission is granted.
            PermissionType.BLUETOOTH -> {
                isBluetoothEnabled(context)
            }

            PermissionType.NOTIFICATION -> {
                notificationManagerProvider.notificationsEnabled()
            }

            else -> {
                hasAllPermissions(
                    context,
                    getPermissions.getRequiredPermissions(context, permissionType)
                )
            }
        }
    }

    fun isBackgroundLocationRestricted(context: Context): Boolean {
        // ACCESS_BACKGROUND_LOCATION exists only from Android 10 (API 29), so this is false
        // whenever isAndroid10OrLater returns false.
        return isBackgroundLocationAllowed.isAndroid10OrLater() &&
                !isPermissionGranted(context, ACCESS_BACKGROUND_LOCATION)
    }

    /**
     * Below S this returns null when getBluetoothAdapter returns null, so callers can tell "no
     * adapter" apart from "adapter off".
     */
    fun isBluetoothDisabled(context: Context): Boolean? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val bluetoothAdapter = bluetoothAdapterProvider.getBluetoothAdapter()
            if (bluetoothAdapter != null) !bluetoothAdapter.isEnabled else null
        } else {
            !hasAllPermissions(context, getPermissions.getRequiredPermissions(context, PermissionType.BLUETOOTH))
        }
    }

    fun isBluetoothEnabled(context: Context):Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val bluetoothAdapter = bluetoothAdapterProvider.getBluetoothAdapter()
            // A null adapter counts as not enabled here, whereas isBluetoothDisabled returns null
            // for the same case.
            bluetoothAdapter?.isEnabled == true
        } else {
            hasAllPermissions(context, getPermissions.getRequiredPermissions(context, PermissionType.BLUETOOTH))
        }
    }

    fun isPermissionGranted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(
            context, permission
        ) == PackageManager.PERMISSION_GRANTED


    fun shouldRequestNotificationPermission(context: Context): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions never need a request even though the check reports it as not granted.
        val isNotificationsPermissionNeeded = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        val isNotificationPermissionGranted = isPermissionGranted(context, POST_NOTIFICATIONS)
        return isNotificationsPermissionNeeded && !isNotificationPermissionGranted
    }
}
