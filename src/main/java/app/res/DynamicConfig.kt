/*
 * Holds configuration values read at runtime, with a companion invoke that fills in defaults.
 * Calls that omit arguments or pass nulls go through invoke. A call with every argument set and
 * non-null can reach the primary constructor directly.
 */
package app.res

import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import java.util.Date

/**
 * announcementNotificationMinDate and the two stand colours stay nullable in the built object, and
 * every other field always gets a value.
 */
data class DynamicConfig(
    val permissionScreens: Map<PermissionType, PermissionScreenConfig>,
    val globalSearchTypes: List<ContentType>,
    val newDataCheckDelayMinutes: Int,
    val announcementNotificationMinDate: Date?,
    val solraRixPermissionBannerIntervalMinutes: Int,
    val timeSlotIntervalMinutes: Int,
    val standsFillColor: String?,
    val standsStrokeColor: String?,
    val solraRixUserLocationConfig: UserLocationConfig
) {

    /**
     * The operator invoke lets DynamicConfig(...) build a complete config from partial input,
     * because no constructor parameter has a default.
     */
    companion object {
        // Any value passed as null falls back to its default.
        operator fun invoke(
                permissionScreens: Map<PermissionType, PermissionScreenConfig>? = null,
                globalSearchTypes: List<ContentType>? = null,
                newDataCheckDelayMinutes: Int? = null,
                announcementNotificationMinDate: Date? = null,
                solraRixPermissionBannerIntervalMinutes: Int? = null,
                timeSlotIntervalMinutes: Int? = null,
                standsFillColor: String? = null,
                standsStrokeColor: String? = null,
                solraRixUserLocationConfig: UserLocationConfig? = null
        ): DynamicConfig {
            // For example, DynamicConfig(timeSlotIntervalMinutes = 15) gives 15-minute slots, a
            // 1440-minute check delay, a 120-minute banner interval, no permission screens, the
            // ten listed search types and BlueDotOff.
            return DynamicConfig(
                permissionScreens = permissionScreens ?: emptyMap(),
                globalSearchTypes = globalSearchTypes ?: listOf(
                    ContentType.EVENTDATE,
                    ContentType.EXHIBITOR,
                    ContentType.TRADEMARK,
                    ContentType.PRODUCT,
                    ContentType.JOBOFFER,
                    ContentType.PROMOTION,
                    ContentType.PERSON,
                    ContentType.NEWSITEM,
                    ContentType.CUSTOMENTITY,
                    ContentType.NETWORKING
                ),
                newDataCheckDelayMinutes = newDataCheckDelayMinutes ?: 1440,
                announcementNotificationMinDate = announcementNotificationMinDate,
                solraRixPermissionBannerIntervalMinutes = solraRixPermissionBannerIntervalMinutes ?: 120,
                timeSlotIntervalMinutes = timeSlotIntervalMinutes ?: 30,
                standsFillColor = standsFillColor,
                standsStrokeColor = standsStrokeColor,
                solraRixUserLocationConfig = solraRixUserLocationConfig ?: UserLocationConfig.BlueDotOff
            )
        }
    }
}
