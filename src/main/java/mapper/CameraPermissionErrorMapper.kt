package mapper

import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import javax.inject.Inject
import permission.PermissionItemFactory
import permission3.CameraPermissionError

/**
 * Turns a denied permission into the error shown by the selfie camera: the default title and the
 * permission's own message from its permission screen.
 */
class CameraPermissionErrorMapper @Inject constructor(
    private val permissionItemFactory: PermissionItemFactory
) {
    fun map(permissionType: PermissionType): CameraPermissionError =
        CameraPermissionError(
            message = permissionItemFactory.createPermissionItem(permissionType, false).snackbarMessage
        )
}
