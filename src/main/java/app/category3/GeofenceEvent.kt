/*
 * Realm-persisted record of a single enter or exit transition for a geofence. It holds the
 * geofence, a message and a timestamp, and stores the transition as its enum name.
 */
package app.category3

import android.util.Log
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import repository.Entity

open class GeofenceEvent : RealmObject(), Entity {


    @PrimaryKey
    lateinit var realmId: String

    var level: Int = 0
    var enabled: Boolean = false
    /**
     * Like dateTime, this is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var geoFence: Geofence

    var transition: String = GeofenceTransition.UNKNOWN.name
    /**
     * A typed view over the stored transition string. An unrecognised name is logged and read as
     * UNKNOWN.
     */
    var transitionType: GeofenceTransition
        get() = try {
            GeofenceTransition.valueOf(transition)
        } catch (e: IllegalArgumentException) {
            Log.w("GeoFenceEvent", "unknown transition name: $transition")
            GeofenceTransition.UNKNOWN
        }
        set(value) {
            transition = value.name
        }
    var message: String? = null
    lateinit var dateTime: Date

    override fun getId(): String {
        return realmId
    }

    enum class GeofenceTransition {
        ENTER,
        EXIT,
        UNKNOWN
    }
}
