package app.geofence3

import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject

/**
 * Call [resetNotificationState] to reset the information stored on the notification counters and to clear the
 * previously used notification templates. This will reset counters for the amount of notifications sent and the
 *  last sent notification timestamp.
 */
class NotificationStateReset @Inject constructor(
    private val keyValueStorage: KeyValueStore,
    private val clearTemplateUsage: ClearTemplateUsage,
) {
    /**
     * Zeroes both counters. No ids are passed, so the used template ids are cleared, not merged.
     */
    fun resetNotificationState() {
        keyValueStorage.setValue(KeyValueStore.StoreKey.LOCAL_NOTIFICATION_DAY_QUANTITY, 0)
        keyValueStorage.setValue(KeyValueStore.StoreKey.LAST_SENT_NOTIFICATION_TIMESTAMP, 0L)
        // With no argument, the id list is null, which selects the clearing branch.
        clearTemplateUsage.updateUsedTemplateIds()
    }
}
