/*
 * Extracts related ids from a template response by turning its selector into a string, parsing
 * that as a Selector and collecting the id of each geofence.
 */
package geofencing.mapper

import app.json.JsonParser
import de.elmenex.messeapp.core.solrarix.geofencing.data.model.NotificationTemplateResponse
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import javax.inject.Inject

internal open class NotificationTemplateToRelatedIdsMapper @Inject constructor(
    private val appCoreSerializer: JsonParser
) : RelatedIdsMapper {
    override suspend fun toRelatedIds(response: NotificationTemplateResponse): List<String> {
        // A null parse result or a null geofence list gives an empty list.
        return appCoreSerializer.fromJson(
            response.selector.toString(),
            Selector::class.java
        )?.geofences?.map { it.id } ?: emptyList()
    }
}
