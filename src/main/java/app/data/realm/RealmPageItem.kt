package app.data.realm

import repository.Entity
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm model classes must be open so Realm can subclass them.
 */
open class RealmPageItem : RealmObject(), Entity {
    @PrimaryKey
    lateinit var realmId: String
    var confirmed: Boolean = false
    var position: Int = 0
    var isActive: Boolean = false
    var title: String = ""
    var subtitle: String = ""
    var count: Int? = null
    var description: String? = null
    var link: String? = null
    var reference: String? = null
    var level: Int = 0
    var imageUrl: String? = null
    var linkUrl: String? = null
    var size: Int? = null
    var contentType: String? = null
    var url: String = ""
    var thumbnailUrl: String? = null

    /**
     * Entity identity comes from realmId, so reading it before assignment throws.
     */
    override fun getId(): String
        = realmId
}
