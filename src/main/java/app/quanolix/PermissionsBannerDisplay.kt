package app.quanolix

import de.elmenex.messeapp.core.tools.KeyValueStore.StoreKey
import app.extensions.hide

class PermissionsBannerDisplay(
    private val fragment: GMSolraRixFragment,
) : () -> Unit {
    /**
     * Hides the permissions banner and stores the current time as its last display time.
     */
    override fun invoke() {
        hide(fragment.viewBinding.permissionsBanner)
        // Stores epoch milliseconds under the same key that PermissionsBannerRefresh writes.
        fragment.keyValueStorage.setValue(
                StoreKey.GM_HALL_PLAN_PERMISSION_BANNER_LAST_DISPLAY_TIME, System.currentTimeMillis())
    }
}
