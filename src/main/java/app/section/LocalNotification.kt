/*
 * Stores a locally handled notification as a Realm object and maps it to two domain DTOs. Category
 * and read state are saved as enum names and parsed back on each read, so an unknown name turns
 * into a null category or UNREAD instead of an error. timestamp is only an alias for
 * notificationTimestamp. Equality and hashing cover every stored field except template.
 */
package app.section

import app.model.readstate.ReadState
import app.notification2.NotificationDomainDto
import app.notification2.NotificationSource
import app.response.LocalNotificationDomainDto
import de.elmenex.messeapp.core.tools.ActionType
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import repository.Entity
import java.util.Date

/**
 * This class represents notifications that are handled locally
 */
open class LocalNotification : RealmObject(),
    Entity {

    @PrimaryKey
    lateinit var realmId: String
    var type = 0
    var isRead = false
    private var categoryName: String? = null
    var extra: String? = null
    lateinit var notificationText: String
    var notificationTimestamp: Long = 0
    /**
     * There is no backing field: reads and writes go through notificationTimestamp, so only that
     * field holds the value.
     */
    var timestamp: Long
        get() = notificationTimestamp
        set(value) { notificationTimestamp = value }
    /**
     * Holds a ReadState name rather than the enum; starts as UNREAD.
     */
    private var readStatusName = ReadState.UNREAD.name
    var isDismissed = false
    // The notification template associated to this notification
    var template: NotificationTemplate? = null

    override fun getId(): String
        = realmId
    /**
     * A name that no longer parses gives null, the same as having no category.
     */
    val category: ActionType?
        get() = categoryName?.let { runCatching { ActionType.valueOf(it) }.getOrNull() }
    val stateEnum
        get(): ReadState {
            // A name that does not parse falls back to UNREAD rather than throwing.
            return runCatching { ReadState.valueOf(readStatusName) }.getOrNull() ?: ReadState.UNREAD
        }

    fun setCategory(value: ActionType?) {
        categoryName = value?.name
    }

    fun setStateEnum(value: ReadState) {
        readStatusName = value.name
    }

    fun toNotification(): LocalNotificationDomainDto {
        // templateId becomes an empty string when no template is linked, and pending takes the
        // isDismissed value.
        return LocalNotificationDomainDto(
            id = realmId,
            templateId = template?.id ?: "",
            text = notificationText,
            timestamp = timestamp,
            readStatus = stateEnum,
            pending = isDismissed,
            actionType = category,
            actionParam = extra,
        )
    }

    fun toDomainModel(): NotificationDomainDto {
        // The source is always LOCAL, and the Long millisecond timestamp is wrapped in a Date.
        return NotificationDomainDto(
            id = realmId,
            type = NotificationSource.LOCAL,
            text = notificationText,
            timestamp = Date(this.timestamp),
            actionType = category,
            actionParam = extra,
            readStatus = stateEnum
        )
    }

    /**
     * template is left out, so two notifications that differ only in their template compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly the same runtime class, so an instance of a subclass is never equal to
        // a base instance.
        if (javaClass != other?.javaClass) return false

        other as LocalNotification

        if (realmId != other.realmId) return false
        if (type != other.type) return false
        if (isRead != other.isRead) return false
        if (categoryName != other.categoryName) return false
        if (extra != other.extra) return false
        if (notificationText != other.notificationText) return false
        if (timestamp != other.timestamp) return false
        if (readStatusName != other.readStatusName) return false
        if (isDismissed != other.isDismissed) return false

        return true
    }

    /**
     * Combines the same nine fields as equals with factor 31, and null strings count as 0, so
     * equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = realmId.hashCode()
        result = 31 * result + type
        result = 31 * result + isRead.hashCode()
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (notificationText.hashCode())
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + readStatusName.hashCode()
        result = 31 * result + isDismissed.hashCode()
        return result
    }

}
