/*
 * Realm-persisted geofence with a string primary key that also serves as its entity id. It holds a
 * level, an enabled flag, an optional description and a list of identified items. Its inside or
 * outside state is stored as text.
 */
package app.category3

import android.util.Log
import app.data.confirmation.RealmIdentifiedItem
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import repository.Entity

open class Geofence : RealmObject(), Entity {

    @PrimaryKey
    lateinit var realmId: String

    var level: Int = 0

    var enabled: Boolean = false

    var description: String? = null
    var items: RealmList<RealmIdentifiedItem> = RealmList()

    enum class GeofenceState {
        INSIDE,
        OUTSIDE,
        UNKNOWN
    }
    /**
     * The state is kept as the enum constant's name and starts as UNKNOWN. It is converted only
     * through getState and setState.
     */
    private var stateName: String = GeofenceState.UNKNOWN.name

    override fun getId(): String {
        return realmId
    }

    /**
     * Parses stateName back into the enum. A name that matches no constant logs a warning and
     * yields UNKNOWN instead of throwing.
     */
    fun getState(): GeofenceState {
        return stateName?.let {
            runCatching {
                GeofenceState.valueOf(it)
            }.getOrNull()
        }?.also {
            return it
        } ?: run {
            Log.w("GeoFence", "unknown state name: $stateName")
            return GeofenceState.UNKNOWN
        }
    }

    fun setState(value: GeofenceState) {
        stateName = value.name
    }
}
