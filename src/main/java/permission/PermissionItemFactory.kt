/*
 * Maps each PermissionType to a fixed PermissionItem describing its permission screen. Every
 * branch wires two drawables and seven string resources, and passes the caller's cancelable flag
 * through unchanged. No state is kept, so the same type always yields the same resource IDs.
 */
package permission

import de.elmenex.di.R
import de.elmenex.messeapp.core.fragments.permission.model.PermissionItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import javax.inject.Inject

class PermissionItemFactory @Inject constructor() {

    /**
     * cancelable is not interpreted here; it only flows into the returned item.
     */
    fun createPermissionItem(
        permissionType: PermissionType,
        cancelable: Boolean
    ): PermissionItem {
        // This when is an expression with no else branch, so it must cover every PermissionType
        // value; adding a value fails compilation until a branch is added here.
        val item = when (permissionType) {
            // In every branch, cancelable is passed through as cancelable.
            // overlayResId holds the second header drawable for every type, not only
            // the selfie camera.
            PermissionType.CAMERA_SELFIE -> PermissionItem(
                imageResId = R.drawable.drawable_assist_boarding_passenger,
                overlayResId = R.drawable.drawable_assist_boarding_passenger_selfie_test,
                permissionType = permissionType,
                title = R.string.permission_camera_selfie_onboarding_title,
                description = R.string.permission_camera_selfie_title,
                allowButtonText = R.string.permission_camera_selfie_description,
                linkButtonText = R.string.permission_camera_selfie_sub_title,
                showMoreButtonText = R.string.permission_camera_selfie_sub_description,
                snackbarMessage = R.string.permission_camera_selfie_button_accept,
                snackbarActionText = R.string.permission_camera_selfie_button_cancel,
                cancelable = cancelable
            )
            // Uses the check-in drawables, with string keys following the same field layout as the
            // selfie branch under the camera_scan prefix.
            PermissionType.CAMERA_SCAN -> PermissionItem(
                imageResId = R.drawable.drawable_assist_checkin,
                overlayResId = R.drawable.drawable_assist_checkin_camera_test,
                permissionType = permissionType,
                title = R.string.permission_camera_scan_onboarding_title,
                description = R.string.permission_camera_scan_title,
                allowButtonText = R.string.permission_camera_scan_description,
                linkButtonText = R.string.permission_camera_scan_sub_title,
                showMoreButtonText = R.string.permission_camera_scan_sub_description,
                snackbarMessage = R.string.permission_camera_scan_button_accept,
                snackbarActionText = R.string.permission_camera_scan_button_cancel,
                cancelable = cancelable
            )
            // Notification gets its own drawable pair, and its strings use the notification key
            // prefix in the same field order.
            PermissionType.NOTIFICATION -> PermissionItem(
                imageResId = R.drawable.drawable_assist_notification,
                overlayResId = R.drawable.drawable_assist_notification_try,
                permissionType = permissionType,
                title = R.string.permission_notification_onboarding_title,
                description = R.string.permission_notification_title,
                allowButtonText = R.string.permission_notification_description,
                linkButtonText = R.string.permission_notification_sub_title,
                showMoreButtonText = R.string.permission_notification_sub_description,
                snackbarMessage = R.string.permission_notification_button_accept,
                snackbarActionText = R.string.permission_notification_button_cancel,
                cancelable = cancelable
            )
            // The indoor location drawables set here are also used by LOCATION_GPS, so changing
            // them changes both screens.
            PermissionType.LOCATION_INDOOR -> PermissionItem(
                imageResId = R.drawable.drawable_assist_indoor_location,
                overlayResId = R.drawable.drawable_assist_indoor_location_try,
                permissionType = permissionType,
                title = R.string.permission_location_indoor_onboarding_title,
                description = R.string.permission_location_indoor_title,
                allowButtonText = R.string.permission_location_indoor_description,
                linkButtonText = R.string.permission_location_indoor_sub_title,
                showMoreButtonText = R.string.permission_location_indoor_sub_description,
                snackbarMessage = R.string.permission_location_indoor_button_accept,
                snackbarActionText = R.string.permission_location_indoor_button_cancel,
                cancelable = cancelable
            )

            // Differs from LOCATION_INDOOR only in its location_gps string keys; both drawables
            // are the indoor ones.
            PermissionType.LOCATION_GPS -> PermissionItem(
                imageResId = R.drawable.drawable_assist_indoor_location,
                overlayResId = R.drawable.drawable_assist_indoor_location_try,
                permissionType = permissionType,
                title = R.string.permission_location_gps_onboarding_title,
                description = R.string.permission_location_gps_title,
                allowButtonText = R.string.permission_location_gps_description,
                linkButtonText = R.string.permission_location_gps_sub_title,
                showMoreButtonText = R.string.permission_location_gps_sub_description,
                snackbarMessage = R.string.permission_location_gps_button_accept,
                snackbarActionText = R.string.permission_location_gps_button_cancel,
                cancelable = cancelable
            )

            // PermissionCoordinator emits this type only while Bluetooth is disabled, so this
            // screen is built in that situation, not from the permission result.
            PermissionType.BLUETOOTH -> PermissionItem(
                imageResId = R.drawable.drawable_assist_bluetooth,
                overlayResId = R.drawable.drawable_assist_bluetooth_try,
                permissionType = permissionType,
                title = R.string.permission_bluetooth_onboarding_title,
                description = R.string.permission_bluetooth_title,
                allowButtonText = R.string.permission_bluetooth_description,
                linkButtonText = R.string.permission_bluetooth_sub_title,
                showMoreButtonText = R.string.permission_bluetooth_sub_description,
                snackbarMessage = R.string.permission_bluetooth_button_accept,
                snackbarActionText = R.string.permission_bluetooth_button_cancel,
                cancelable = cancelable
            )
            // Calendar uses its own drawables and calendar string keys.
            PermissionType.CALENDAR -> PermissionItem(
                imageResId = R.drawable.drawable_assist_calendar,
                overlayResId = R.drawable.drawable_assist_calendar_try,
                permissionType = permissionType,
                title = R.string.permission_calendar_onboarding_title,
                description = R.string.permission_calendar_title,
                allowButtonText = R.string.permission_calendar_description,
                linkButtonText = R.string.permission_calendar_sub_title,
                showMoreButtonText = R.string.permission_calendar_sub_description,
                snackbarMessage = R.string.permission_calendar_button_accept,
                snackbarActionText = R.string.permission_calendar_button_cancel,
                cancelable = cancelable
            )
            // The contact drawables set here are shared with NETWORKING_CONTACT.
            PermissionType.CONTACT -> PermissionItem(
                imageResId = R.drawable.drawable_assist_contact,
                overlayResId = R.drawable.drawable_assist_contact_try,
                permissionType = permissionType,
                title = R.string.permission_contact_onboarding_title,
                description = R.string.permission_contact_title,
                allowButtonText = R.string.permission_contact_description,
                linkButtonText = R.string.permission_contact_sub_title,
                showMoreButtonText = R.string.permission_contact_sub_description,
                snackbarMessage = R.string.permission_contact_button_accept,
                snackbarActionText = R.string.permission_contact_button_cancel,
                cancelable = cancelable
            )
            // Same drawables as CONTACT; only the networking_contact string keys tell the two
            // screens apart.
            PermissionType.NETWORKING_CONTACT -> PermissionItem(
                imageResId = R.drawable.drawable_assist_contact,
                overlayResId = R.drawable.drawable_assist_contact_try,
                permissionType = permissionType,
                title = R.string.permission_networking_contact_onboarding_title,
                description = R.string.permission_networking_contact_title,
                allowButtonText = R.string.permission_networking_contact_description,
                linkButtonText = R.string.permission_networking_contact_sub_title,
                showMoreButtonText = R.string.permission_networking_contact_sub_description,
                snackbarMessage = R.string.permission_networking_contact_button_accept,
                snackbarActionText = R.string.permission_networking_contact_button_cancel,
                cancelable = cancelable
            )
            // The storage drawables are shared with WRITE_EXTERNAL_STORAGE; only the read_storage
            // string keys differ.
            PermissionType.READ_EXTERNAL_STORAGE -> PermissionItem(
                imageResId = R.drawable.drawable_assist_storage,
                overlayResId = R.drawable.drawable_assist_storage_try,
                permissionType = permissionType,
                title = R.string.permission_read_storage_onboarding_title,
                description = R.string.permission_read_storage_title,
                allowButtonText = R.string.permission_read_storage_description,
                linkButtonText = R.string.permission_read_storage_sub_title,
                showMoreButtonText = R.string.permission_read_storage_sub_description,
                snackbarMessage = R.string.permission_read_storage_button_accept,
                snackbarActionText = R.string.permission_read_storage_button_cancel,
                cancelable = cancelable
            )
            // Mirrors the read branch with write_storage string keys and the same storage
            // drawables.
            PermissionType.WRITE_EXTERNAL_STORAGE -> PermissionItem(
                imageResId = R.drawable.drawable_assist_storage,
                overlayResId = R.drawable.drawable_assist_storage_try,
                permissionType = permissionType,
                title = R.string.permission_write_storage_onboarding_title,
                description = R.string.permission_write_storage_title,
                allowButtonText = R.string.permission_write_storage_description,
                linkButtonText = R.string.permission_write_storage_sub_title,
                showMoreButtonText = R.string.permission_write_storage_sub_description,
                snackbarMessage = R.string.permission_write_storage_button_accept,
                snackbarActionText = R.string.permission_write_storage_button_cancel,
                cancelable = cancelable
            )
        }
        // Never null, because every branch constructs an item.
        return item
    }
}
