/*
 * Classifies a permission as granted, worth a rationale warning, or denied, using the Android
 * runtime-permission rationale check.
 */
package permission

import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat
import app.permission.PermissionChecker
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import javax.inject.Inject
import permission2.PermissionRationale
import permission4.PermissionMapper

class PermissionStatusChecker @Inject constructor(
    private val permissionsGrantedHelper: PermissionChecker,
    private val getPermissions: PermissionMapper
) {

    fun getStatus(
        activity: Activity,
        permissionType: PermissionType,
        showWarning: Boolean
    ): PermissionRationale = when {
        // Checked first, so a granted permission returns SUCCESS even when showWarning is true.
        permissionsGrantedHelper.hasPermission(activity, permissionType) -> PermissionRationale.SUCCESS
        // shouldShowRationale runs only when showWarning is true, because && stops at false.
        showWarning && shouldShowRationale(activity, permissionType) -> PermissionRationale.SHOW_WARNING
        else -> PermissionRationale.DENIED
    }

    fun shouldShowRationale(activity: Activity, permissionType: PermissionType): Boolean {

        // true only above Android 10 and only if at least one required permission has no rationale to show

        val isNewerThanQ = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q

        // An empty required-permission list makes all() true, so the result is false.
        return getPermissions
            .getRequiredPermissions(activity, permissionType)
            .all { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            .not() && isNewerThanQ
    }
}
