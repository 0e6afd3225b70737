package app.quanolix

import de.elmenex.messeapp.core.tools.KeyValueStore.StoreKey
import app.extensions.hide

class PermissionsBannerRefresh(
    private val fragment: GMSolraRixFragment,
) : () -> Unit {
    /**
     * Calls [GMSolraRixFragment.onPermissionsNeeded], hides the banner,
     * and stores the current time as its last display time.
     */
    override fun invoke() {
        // The permission request starts before the banner hides. The time below is overwritten in
        // epoch milliseconds on every call.
        fragment.requestLocationPermissions()
        hide(fragment.viewBinding.permissionsBanner)
        fragment.keyValueStorage.setValue(
                StoreKey.GM_HALL_PLAN_PERMISSION_BANNER_LAST_DISPLAY_TIME, System.currentTimeMillis())
    }
}
