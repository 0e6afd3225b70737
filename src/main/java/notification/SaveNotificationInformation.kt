package notification

import android.icu.util.Calendar

import app.model2.NotificationTemplateDomainDto

import app.notifications3.NotificationFactory

import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.tools.KeyValueStore.StoreKey

import javax.inject.Inject

class SaveNotificationInformation @Inject constructor(
    private val saveNotification: NotificationFactory,
    private val keyValueStorage: KeyValueStore,
    private val calendar: Calendar
) {

    // Remembers the day of year and year of the last local notification
    private fun storeLocalNotificationDate() {
        // The year is stored with the day because DAY_OF_YEAR repeats every year. Both values come
        // from the injected calendar, set to the current time first.
        calendar.timeInMillis = System.currentTimeMillis()
        val year = calendar[Calendar.YEAR]
        val day = calendar[Calendar.DAY_OF_YEAR]
        keyValueStorage.setValue(StoreKey.LOCAL_NOTIFICATION_DAY, day)
        keyValueStorage.setValue(StoreKey.LOCAL_NOTIFICATION_YEAR, year)
    }

    private fun addUsedTemplateId(templateId: String) {
        // This reads the set and writes it back. On first use the set starts empty, and an id that
        // is already used leaves the set unchanged.
        val usedNotificationTemplateIds =
            keyValueStorage.getValue(StoreKey.USED_NOTIFICATION_TEMPLATE_IDS, emptySet<String>())
        keyValueStorage.setValue(
            StoreKey.USED_NOTIFICATION_TEMPLATE_IDS,
            usedNotificationTemplateIds + templateId
        )
    }

    suspend fun save(notification: NotificationTemplateDomainDto, acidId: String) {
        saveNotification.saveNotification(notification, acidId)
        addUsedTemplateId(notification.id)
        storeLocalNotificationDate()
    }
}
