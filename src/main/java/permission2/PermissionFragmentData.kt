/*
 * Permission screen config; the show check is a lambda, evaluated only when called.
 */
package permission2

import de.elmenex.messeapp.core.fragments.permission.model.PermissionType

data class PermissionFragmentData(
    val permissionType: PermissionType,
    val shouldShowFragment: () -> Boolean,
    val cancelable: Boolean,
)
