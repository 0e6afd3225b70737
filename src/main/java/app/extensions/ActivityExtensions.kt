package app.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object ActivityExtensions {

    /**
     * Opens the system settings page of this app, where the user can grant a permission that was
     * denied for good.
     */
    @JvmStatic
    fun openAppSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
