/*
 * Events that report a permission as granted, or as denied with its type.
 */
package permission3

import de.elmenex.messeapp.core.fragments.permission.model.PermissionType

sealed interface PermissionEvent {
    data class OnPermissionDenied(val permissionType: PermissionType) : PermissionEvent
    object OnPermissionGranted : PermissionEvent
}
