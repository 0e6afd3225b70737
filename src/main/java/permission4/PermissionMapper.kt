/*
 * Maps a permission type to the manifest permission strings that still need to be requested.
 * Location types give an empty list once location is already granted. Read storage is requested
 * only below Android 11, as reported by the injected check. Every other type maps to a fixed list.
 * The when is the return value and has no else branch, so each new PermissionType needs its own
 * branch here.
 */
package permission4

import android.Manifest
import android.content.Context
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import javax.inject.Inject

@Suppress("CyclomaticComplexMethod")
class PermissionMapper @Inject constructor(
    private val isLegacyStorage: BelowAndroid11Check,
    private val isForegroundLocationPermissionGranted: LocationPermissionChecker
) {
    fun getRequiredPermissions(context: Context, permissionType: PermissionType): List<String> {
        return when (permissionType) {
            PermissionType.BLUETOOTH -> listOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
            PermissionType.CAMERA_SCAN -> listOf(Manifest.permission.CAMERA)
            PermissionType.CONTACT -> listOf(Manifest.permission.READ_CONTACTS)
            PermissionType.LOCATION_GPS, PermissionType.LOCATION_INDOOR -> {
                buildList {
                    // If either location permission is missing, both are requested together.
                    if (!isForegroundLocationPermissionGranted.hasLocationPermission(context)) {
                        add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        add(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }
            }
            PermissionType.READ_EXTERNAL_STORAGE -> buildList {
                // On Android 11 and later this yields an empty list.
                if (isLegacyStorage.isBeforeAndroid11()) {
                    add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
            PermissionType.WRITE_EXTERNAL_STORAGE -> listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PermissionType.NOTIFICATION -> listOf(Manifest.permission.POST_NOTIFICATIONS)
            // Same permission as CONTACT.
            PermissionType.NETWORKING_CONTACT -> listOf(
                Manifest.permission.READ_CONTACTS
            )
            PermissionType.CALENDAR -> listOf(
                Manifest.permission.READ_CALENDAR
            )
            PermissionType.CAMERA_SELFIE -> listOf(
                Manifest.permission.CAMERA
            )
        }
    }
}
