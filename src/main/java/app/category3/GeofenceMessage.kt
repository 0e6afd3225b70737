/*
 * Realm-persisted geofence notification text with a title, subtitle, details and timestamp. Its
 * transition type is stored as the enum name in typeName.
 */
package app.category3

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import repository.Entity

open class GeofenceMessage : RealmObject(), Entity {

    enum class TransitionType {
        INBOUND,
        OUTBOUND,
        RELEVANCE,
        INVALID
    }

    @PrimaryKey
    lateinit var realmId: String

    var level: Int = 0

    var enabled: Boolean = false

    lateinit var message: String

    /**
     * The JVM getter for this property is named typeNameValue instead of getTypeName.
     */
    @get:JvmName("typeNameValue")
    lateinit var typeName: String

    lateinit var dateTime: Date

    var title: String? = null
    var subtitle: String? = null
    var details: String? = null

    override fun getId(): String {
        return realmId
    }

    /**
     * Maps the stored name to the enum, and any other string becomes INVALID. Calling this before
     * typeName is assigned throws because the property is lateinit.
     */
    fun getState(): TransitionType = when (typeName) {
        TransitionType.INBOUND.name -> TransitionType.INBOUND
        TransitionType.OUTBOUND.name -> TransitionType.OUTBOUND
        TransitionType.RELEVANCE.name -> TransitionType.RELEVANCE
        else -> TransitionType.INVALID
    }

    fun setState(value: TransitionType) { this.typeName = value.name }
}
