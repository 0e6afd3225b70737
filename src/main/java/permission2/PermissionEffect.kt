package permission2

import de.elmenex.messeapp.core.fragments.permission.model.PermissionType

/**
 * Several of these mirror PermissionAction cases with the same names, so qualify the nested types
 * when both are imported.
 */
sealed class PermissionEffect {

    object DismissEffect : PermissionEffect()

    object ContinueEffect : PermissionEffect()

    data class ShowMoreEffect(val permissionType: PermissionType) : PermissionEffect()

    /**
     * Effect for showing a Snackbar with a message, action text, and a click callback.
     * @param messageKey The key for the message to be shown.
     * @param actionKey The key for the action text to be shown.
     * @param onActionClick Callback to be invoked when the action is clicked.
     */
    data class ShowSnackbarEffect(
        val messageKey: Int,
        val actionKey: Int,
        val onActionClick: () -> Unit,
    ) : PermissionEffect()
}
