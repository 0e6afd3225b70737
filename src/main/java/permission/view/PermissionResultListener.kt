package permission.view

import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import permission2.PermissionRationale

/**
 * Optional branded listener that the permission page tells about each permission result.
 */
interface PermissionResultListener {
    fun onPermissionResult(permissionType: PermissionType, result: PermissionRationale)
}
