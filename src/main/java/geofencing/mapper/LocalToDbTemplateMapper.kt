/*
 * Converts a NotificationTemplate into a NotificationTemplateDomainDto, parsing the subtitle
 * string into a Selector through the injected selector mapper.
 */
package geofencing.mapper

import app.model2.NotificationTemplateDomainDto
import app.section.NotificationTemplate
import javax.inject.Inject

class LocalToDbTemplateMapper @Inject constructor(private val selectorMapper: LocalSelectorToSelectorMapper) {
    fun toDbTemplate(origin: NotificationTemplate): NotificationTemplateDomainDto {
        val realmId = origin.id
        val category = origin.category
        val extra = origin.extra
        // A null title becomes empty text.
        val text = origin.title ?: ""
        // Copies the labels into a new list.
        val relatedIds = origin.labels.toMutableList()
        // A null subtitle skips parsing and leaves the selector null.
        val selector = origin.subtitle?.let { selectorMapper.map(it) }
        return NotificationTemplateDomainDto(extra, category, relatedIds, realmId, text, selector)
    }
}
