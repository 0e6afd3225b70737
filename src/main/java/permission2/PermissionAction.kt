/*
 * Sealed inputs for a permission flow: dismiss and continue signals, per-type click and grant
 * notices, snackbar requests and current-permission updates.
 */
package permission2

import androidx.annotation.StringRes
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType

sealed class PermissionAction {

    object DismissPermission : PermissionAction()

    object ContinuePermission : PermissionAction()

    data class ShowMoreClicked(val permissionType: PermissionType) : PermissionAction()

    data class PermissionAllowed(val permissionType: PermissionType) : PermissionAction()

    /**
     * Both ints are string resource ids; the lambda field compares by reference in equals.
     */
    data class ShowSnackbar(
        @StringRes val message: Int,
        @StringRes val actionText: Int,
        val onActionClick: () -> Unit,
    ) : PermissionAction()

    data class UpdateCurrentPermission(
        val permissionType: PermissionType,
        val cancelable: Boolean,
    ) : PermissionAction()
}
