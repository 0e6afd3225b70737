package app.model

import category.CategoryBinding
import repository.Entity
import app.exhibitor.Exhibitor
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import dordator.RealmLink
import app.data.realm.RealmPageItem
import app.model3.PersonBinding
import sorting.Sortable
import java.util.Date

@RealmClass(name = "JobOffer")
open class Event : RealmObject(), Entity, Sortable {

    @PrimaryKey
    lateinit var realmId: String

    @JvmField
    var order: Int = 0
    @JvmField
    var active: Boolean = false

    lateinit var title: String
    lateinit var exhibitor: Exhibitor
    @JvmField
    var logoUrl: String? = null
    @JvmField
    var employment: String? = null
    var coverUrl: String?
        get() = employment
        set(value) { employment = value }

    @JvmField
    var description: String? = null

    @JvmField
    var venue: String? = null
    @JvmField
    var subtitle: String? = null

    @JvmField
    var room: String? = null
    @JvmField
    var location: String? = null
    @JvmField
    var website: String? = null

    @JvmField
    var code: String? = null

    @JvmField
    var publishDate: Date? = null
    @JvmField
    var modifiedDate: Date? = null
    @JvmField
    var showFrom: Date? = null
    @JvmField
    var showUntil: Date? = null

    var startDate: Date?
        get() = showFrom
        set(value) { showFrom = value }

    var endDate: Date?
        get() = showUntil
        set(value) { showUntil = value }

    @JvmField
    var favorite: Boolean? = null
    @JvmField
    var note: String? = null

    /**
     * Reading realmId before it is assigned throws, because it is lateinit.
     */
    override fun getId(): String {
        return realmId
    }

    fun requireRealmId(): String = realmId

    fun setRealmIdNonNull(realmId: String) {
        this.realmId = realmId
    }

    fun requireTitle(): String = title

    fun setTitleNonNull(title: String) {
        this.title = title
    }

    /**
     * The title for display; the id stands in for a blank title.
     */
    fun getNonBlankTitle(): String = title.ifBlank { realmId }

    fun requireExhibitor(): Exhibitor = exhibitor

    fun setExhibitorNonNull(exhibitor: Exhibitor) {
        this.exhibitor = exhibitor
    }

    fun getSessions(): RealmList<CategoryBinding> = sessions

    @JvmField
    var sessions = RealmList<CategoryBinding>()

    @JvmField
    var documents = RealmList<PersonBinding>()

    @JvmField
    var contacts = RealmList<RealmPageItem>()
    @JvmField
    var attachments = RealmList<RealmLink>()
    /**
     * True only when both dates are set and now lies strictly between them. A missing start or end
     * date always gives false.
     */
    val isOngoing: Boolean get() {
        val now = Date()
        return startDate?.before(now) == true && endDate?.after(now) == true
    }

}
