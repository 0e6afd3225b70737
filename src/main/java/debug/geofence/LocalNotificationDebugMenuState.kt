/*
 * Pairs the debug menu's loading flag with its data; both start empty.
 */
package debug.geofence

data class LocalNotificationDebugMenuState(
    val isLoading: Boolean = false,
    val data: LocalNotificationDebugMenuData = LocalNotificationDebugMenuData()
)
