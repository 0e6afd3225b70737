package geofencing.mapper

import de.elmenex.messeapp.core.solrarix.geofencing.data.model.NotificationTemplateResponse

/**
 * The ids (geofence ids) a downloaded notification template relates to.
 */
interface RelatedIdsMapper {
    suspend fun toRelatedIds(response: NotificationTemplateResponse): List<String>
}
