package geofencing.mapper

import androidx.compose.runtime.internal.StabilityInferred
import app.model2.ConversionDomainDto
import statemachine.StateMachineLogRepository
import javax.inject.Inject

@StabilityInferred(parameters = 1)
class DbEntryMapper @Inject constructor() {
    fun toDbModel(origin: StateMachineLogRepository): ConversionDomainDto {
        val id = origin.id
        val data = origin.data
        val isPremium = origin.isPremium

        // With no local notification, both the notification id and the template id become an empty
        // string, not null.
        val notificationId = origin.localNotification?.requireRealmId() ?: ""
        val templateId = origin.localNotification?.template?.requireRealmId() ?: ""

        return ConversionDomainDto(id, notificationId, templateId, data, isPremium)
    }
}
