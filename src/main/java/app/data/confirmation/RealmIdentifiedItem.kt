/*
 * A Realm-persisted Entity whose id is realmId, carrying position, bitmask, pin, sort-order and
 * confirmation fields.
 */
package app.data.confirmation

import repository.Entity
import io.realm.RealmObject

open class RealmIdentifiedItem : RealmObject(), Entity {

    override fun getId(): String
        = realmId!!

    /**
     * JvmField exposes each of these as a plain Java field with no getter or setter.
     */
    @JvmField
    protected var pinned: Boolean = false
    @JvmField
    protected var sortOrder: Int = 0
    @JvmField
    var latitude: Double = 0.0
    @JvmField
    var longitude: Double = 0.0
    @JvmField
    var bitmask: Int = 0
    @JvmField
    var confirmed: Boolean = false

    /**
     * Reading id before realmId is assigned throws NullPointerException.
     */
    var realmId: String? = null
}
