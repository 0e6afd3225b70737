/*
 * Holds an event as a Realm object. Its layout type and timeframe kind are stored as enum names in
 * typeName and kindName, written through setType and setKind. favorite is a view that reads and
 * writes the stored confirmed flag.
 */
package app.realm

import app.data.realm.FileEntry
import io.realm.RealmObject
import repository.Entity

open class EventObject : RealmObject(), Entity {
    var realmId:String? = null
    override fun getId() = realmId

    var sortIndex: Int = 0

    var confirmed = false
    var favorite: Boolean
        get() = confirmed
        set(value) { confirmed = value }

    var count: Int = 0;

    @get:JvmName("typeNameValue")
    var typeName: String? = null

    open var kindName: String? = null

    open fun setKind(kind: TopicTimeframe) {
        this.kindName = kind.toString()
    }

    open fun setType(type: TopicLayoutType) {
        this.typeName = type.toString()
    }

    var category :String?=null

    var location :String?=null


    var organizer: String? = null

    var note: String? = null

    var primaryFile: FileEntry? = null

    var secondaryFile: FileEntry? = null

    var tertiaryFile: FileEntry? = null
}
