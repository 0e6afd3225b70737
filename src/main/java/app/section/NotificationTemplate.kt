package app.section

import de.elmenex.messeapp.core.tools.ActionType
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import repository.Entity

/**
 * This class provides a template for a notification.
 */
open class NotificationTemplate : RealmObject(), Entity {
    @PrimaryKey
    lateinit var realmId: String
    /** The type of notification */
    var type = 0
    /** Whether this notification has been read */
    var isRead = false
    /** An optional short description */
    var subtitle: String? = null
    /** The labels attached to this notification */
    var labels = RealmList<String>()
    /** An optional extra */
    var extra: String? = null
    /** The notification's title */
    var title: String? = null
    /** The notification's action category */
    private var categoryName: String? = null

    // Overrides
    override fun getId(): String
        = realmId

    // Public
    val category: ActionType?
        get() = categoryName?.let { runCatching { ActionType.valueOf(it) }.getOrNull() }

    /**
     * Stores only the name. category reads it back and yields null for names not in ActionType.
     */
    fun setCategory(value: ActionType?) {
        categoryName = value?.name
    }

    // Inherited Methods
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only objects of exactly the same runtime class can be equal.
        if (javaClass != other?.javaClass) return false

        other as NotificationTemplate

        // realmId is the primary key and also the id, but every other field must match too.
        if (realmId != other.realmId) return false
        if (type != other.type) return false
        if (isRead != other.isRead) return false
        if (subtitle != other.subtitle) return false
        if (labels != other.labels) return false
        if (extra != other.extra) return false
        if (categoryName != other.categoryName) return false
        if (title != other.title) return false

        return true
    }

    /**
     * Mirrors the fields compared in equals so equal templates hash alike.
     */
    override fun hashCode(): Int {
        var result = realmId.hashCode()
        result = 31 * result + type
        result = 31 * result + isRead.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + labels.hashCode()
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
