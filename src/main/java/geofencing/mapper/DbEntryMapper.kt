/*
 * Flattens a LocalConversion into a ConversionDomainDto, copying id, data and premium flag and
 * replacing the nested notification and template with their ids.
 */
package geofencing.mapper

import app.model2.ConversionDomainDto
import app.conversion.LocalConversion
import javax.inject.Inject

class DbEntryMapper @Inject constructor() {
    fun toDbModel(origin: LocalConversion): ConversionDomainDto {
        val id = origin.realmId
        val data = origin.data
        val isPremium = origin.isPremium

        // A missing notification or template gives an empty id, never null.
        val notificationId = origin.notification?.realmId ?: ""
        val templateId = origin.notification?.template?.realmId ?: ""

        return ConversionDomainDto(id, notificationId, templateId, data, isPremium)
    }
}
