package app.data.realm

import repository.SourcedEntity
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm model classes must be open so Realm can subclass them.
 */
open class RealmPageItem : RealmObject(), SourcedEntity {
    @PrimaryKey @JvmField var realmId: String = ""
    var position: Int = 0
    var isActive: Boolean = false
    var title: String = ""
    var subtitle: String? = ""
    var count: Int? = null
    var description: String? = null
    var link: String? = null
    var reference: String? = null
    var level: Int = 0
    /** The parsers of news and promotion media set the file's url and thumbnail under these names. */
    var imageUrl: String?
        get() = url
        set(value) { url = value ?: "" }
    var linkUrl: String?
        get() = thumbnailUrl
        set(value) { thumbnailUrl = value }
    var size: Int? = null
    var contentType: String? = null
    var url: String = ""
    var thumbnailUrl: String? = null
    @JvmField var bitmask: Int = 0
    @JvmField var confirmed: Boolean = false

    override fun setRealmId(realmId: String) { this.realmId = realmId }
    override fun getBitmask(): Int = bitmask
    override fun setBitmask(bitmask: Int) { this.bitmask = bitmask }
    override fun isConfirmed(): Boolean = confirmed
    override fun setConfirmed(confirmed: Boolean) { this.confirmed = confirmed }

    /**
     * Entity identity comes from realmId, which the media store fills from the url.
     */
    override fun getId(): String
        = realmId
}
