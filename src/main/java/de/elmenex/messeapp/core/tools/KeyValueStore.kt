/*
 * Abstract key-value storage in which subclasses supply reading, writing and a flow of changed key
 * names. The public accessors turn each StoreKey into its stored string through keyName, or take a
 * raw string directly. Defaults are returned by the subclass read when a key has no value.
 */
package de.elmenex.messeapp.core.tools

import kotlinx.coroutines.flow.Flow

abstract class KeyValueStore {

    // public access to the flow of changed keys
    fun keyFlow(): Flow<String> = observeKeys()

    protected abstract fun observeKeys(): Flow<String>

    protected abstract fun <T> readValue(key: String, default: T): T

    protected abstract fun <T> writeValue(key: String, value: T)

    /**
     * Reads the key under its keyName, so legacy constants reach their older stored names.
     */
    fun <T> getValue(key: StoreKey, default: T): T = readValue(key.keyName, default)

    /**
     * Uses the raw string as given and bypasses StoreKey naming entirely.
     */
    fun <T> getValueForKey(key: String, default: T) = readValue(key, default)

    fun <T> setValue(key: StoreKey, value: T) = writeValue(key.keyName, value)

    enum class StoreKey(private val legacyKeyName: String? = null) {
        LOGIN_SCREEN_LAST_DISPLAY_TIME("loginScreenLastDisplayTime"),
        LAST_SENT_NOTIFICATION_TIMESTAMP("lastSentNotificationTimestampKey"),
        LOCAL_NOTIFICATION_DAY_QUANTITY("notificationQuantityKey"),
        LOCAL_NOTIFICATION_DAY("notificationDayKey"),
        LOCAL_NOTIFICATION_YEAR("notificationYearKey"),
        USED_NOTIFICATION_TEMPLATE_IDS("previousSendNotifications"),
        LATEST_NOTIFICATION_TEMPLATE_UPDATED_AT("latestNotificationTemplateUpdatedAtKey"),

        DEBUG_MODE_ACTIVE,
        DEBUG_MODE_SHOW_LOGO_PLACES_IN_HALL_PLAN,

        OPT_IN_CONSENT_GIVEN,

        GM_HALL_PLAN_PERMISSION_BANNER_LAST_DISPLAY_TIME,
        GM_HALL_PLAN_STAND_MARKER_VISIBILITY,
        GM_HALL_PLAN_SELECTED_HALL_IDS,
        GM_HALL_PLAN_SELECTED_ENTITY_IDS,

        DRAGGABLE_FAB_X_OFFSET,
        DRAGGABLE_FAB_Y_OFFSET,

        SCHEDULE_SELECTED_FILTER_TYPES,
        ;

        // Falls back to the constant name when no legacy name is given. For example,
        // LOCAL_NOTIFICATION_DAY resolves to "notificationDayKey", while DEBUG_MODE_ACTIVE
        // resolves to "DEBUG_MODE_ACTIVE", so renaming such a constant changes which stored entry
        // it reads.
        val keyName: String
            get() = legacyKeyName ?: name
    }

}
