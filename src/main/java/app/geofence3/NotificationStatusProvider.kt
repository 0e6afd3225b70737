package app.geofence3

import app.res.OnboardingConfig
import de.elmenex.messeapp.core.tools.KeyValueStore
import debug.geofence.InboundParams
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Call [getNotificationStatus] to retrieve the status of the notification system. This will return the last sent
 * notification timestamp as well as the count of sent notifications within the current day, as well as the last
 * synced template timestamp and other related information.
 */
class NotificationStatusProvider @Inject constructor(
    private val appSettings: OnboardingConfig,
    private val keyValueStorage: KeyValueStore,
) {
    fun getNotificationStatus(): InboundParams {
        val timeStampMillis = keyValueStorage.getValue(KeyValueStore.StoreKey.LAST_SENT_NOTIFICATION_TIMESTAMP, 0L)
        val lastTemplateTimestamp = keyValueStorage.getValue(KeyValueStore.StoreKey.LATEST_NOTIFICATION_TEMPLATE_UPDATED_AT, "")
        val notificationDayQuantity = keyValueStorage.getValue(KeyValueStore.StoreKey.LOCAL_NOTIFICATION_DAY_QUANTITY, 0)
        val templateIds = keyValueStorage.getValue(KeyValueStore.StoreKey.USED_NOTIFICATION_TEMPLATE_IDS, setOf<String>())

        // The default of 0 still formats, as the epoch start in UTC, rather than failing.
        val lastNotificationTimestamp: String = SimpleDateFormat("HH:mm, dd.MM.yyyy", Locale.ENGLISH)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(timeStampMillis)
        // A missing or blank sync value is shown as a dash.
        val lastTemplateSyncDate: String = lastTemplateTimestamp.ifBlank { null } ?: "–"
        val localNotificationFrequency: Int = appSettings.daysAhead
        // The millisecond interval is shown in whole seconds, e.g. 900000 ms gives 900. Remainders
        // below one second are dropped.
        val localNotificationCooldown: Int = appSettings.syncIntervalMs.div(1000).toInt()

        return InboundParams(
            lastNotificationTimestamp,
            lastTemplateSyncDate,
            notificationDayQuantity,
            localNotificationFrequency,
            localNotificationCooldown,
            templateIds.toList().sorted(),
        )
    }
}
