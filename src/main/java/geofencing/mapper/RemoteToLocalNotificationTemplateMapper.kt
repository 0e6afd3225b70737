/*
 * Builds a local NotificationTemplate from a remote response, or returns null when the response
 * has no usable id. Related ids come from the injected RelatedIdsMapper and go into a RealmList.
 * The raw selector is kept as the subtitle string, and the entity type, after
 * mapCouponToPromotion, decides the category.
 */
package geofencing.mapper

import app.entitytype.mapCouponToPromotion
import app.entitytype.EntityType
import app.section.NotificationTemplate
import de.elmenex.messeapp.core.solrarix.geofencing.data.model.NotificationTemplateResponse
import io.realm.RealmList
import javax.inject.Inject

internal class RemoteToLocalNotificationTemplateMapper @Inject constructor(
    private val relatedIdsMapper: RelatedIdsMapper
) {
    suspend fun map(response: NotificationTemplateResponse): NotificationTemplate? {
        val id = response.id
        // A null, empty or whitespace-only id rejects the response before any other mapping.
        if (id.isNullOrBlank()) return null

        val template = NotificationTemplate()
        val relatedIds = RealmList<String>()
        relatedIds.addAll(relatedIdsMapper.toRelatedIds(response))

        template.realmId = id
        // A null selector leaves the subtitle null rather than the string "null".
        template.subtitle = response.selector?.toString()
        template.labels = relatedIds

        val mappedEntityType =
            mapCouponToPromotion(response.entityType)
        // Unknown entity type names leave the category empty
        val typeValue: EntityType? = mappedEntityType?.let { type ->
            runCatching { EntityType.valueOf(type) }.getOrNull()
        }

        template.setCategory(typeValue?.actionType)
        template.extra = response.entityId
        template.title = response.text

        return template
    }
}
