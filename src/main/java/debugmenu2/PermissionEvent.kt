/*
 * Closed set of permission events: show a given list of items, retry, or close.
 */
package debugmenu2

import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem

sealed class PermissionEvent {
    /**
     * Holds the list of PermissionCoordinatorItem to show.
     */
    data class OnDisplayPermissionsClicked(
        val permissions: List<PermissionCoordinatorItem>
    ) : PermissionEvent()
    object OnRetryClicked : PermissionEvent()
    object OnCloseClicked : PermissionEvent()
}
