package debug.geofence

import de.elmenex.messeapp.core.presentation.debug.localnotification.model.UITemplateItem
import geofencing2.GeofenceMessage

/**
 * Data container for the debug menu screen.
 *
 * @param inboundParams Inbound parameters
 * @param geofenceEvents Geofence events
 * @param templates Notification templates
 * @param geofences Geofences with their states
 * @param templatesByGeofenceIdMap Lookup map: geofence ID -> templates linked to it
 * @param geofenceMap Lookup map: geofence ID -> geofence item
 * @param filterLogItems Messages for the filter log
 */
data class LocalNotificationDebugMenuData(
    val inboundParams: InboundParams? = null,
    val geofenceEvents: List<GeofenceEventItem> = emptyList(),
    val templates: List<UITemplateItem> = emptyList(),
    val geofences: List<GeofenceItemUiDto> = emptyList(),
    val templatesByGeofenceIdMap: Map<String, List<UITemplateItem>> = emptyMap(),
    val geofenceMap: Map<String, GeofenceItemUiDto> = emptyMap(),
    val filterLogItems: List<GeofenceMessage> = emptyList()
)
