package app.model3

import category.CategoryBinding
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import de.elmenex.messeapp.core.tools.MatchEntry
import de.elmenex.messeapp.core.tools.ObjectProvider
import repository.Entity
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import utils.normalize

open class MatchEntity : RealmObject(), Entity, ObjectProvider {
    /**
     * Whether the own user has seen this connection; the JSON import counts a missing flag as
     * viewed.
     */
    var myConnectionViewed = true

    var valid = true

    @PrimaryKey
    lateinit var realmId: String

    var sortOrder: Int = 0

    var active: Boolean = false

    var syncToken: String? = null

    var firstName: String? = null

    var lastName: String? = null

    var displayName: String? = null

    var orderKey: String? = null

    var company: String? = null

    var email: String? = null

    var phone: String? = null

    var mobilePhone: String? = null

    var position: String? = null

    var infotext: String? = null

    var areaOfResponsibility: String? = null

    var requestMessage: String? = null

    private var connectionStatusName: String? = null

    var category: String? = null

    var logoUrl: String? = null

    var facebook: String? = null

    var twitter: String? = null

    var instagram: String? = null

    var xing: String? = null

    var linkedIn: String? = null

    var youtube: String? = null

    var pinterest: String? = null

    var tiktok: String? = null

    var person: ProfileEntity? = null

    /**
     * Unlike the list fields in ProfileEntity, these lists start out non-null and empty.
     */
    var matchCategoryBindings = RealmList<CategoryBinding>()
    var categories: RealmList<CategoryBinding>
        get() = matchCategoryBindings
        set(value) { matchCategoryBindings = value }

    var interests = RealmList<CategoryBinding>()

    var connectedSotUsers = RealmList<MatchEntity>()

    var languages = RealmList<String>()

    var contactChannels = RealmList<String>()

    // stored as the enum name, UNDEFINED when unset
    var connectionStatus: MatchConnectionStatus?
        get() = connectionStatusName?.let { MatchConnectionStatus.valueOf(it) } ?: MatchConnectionStatus.UNDEFINED
        set(value) {
            // Setting null clears the stored name, so the getter returns UNDEFINED and never null.
            // A stored name that is not an enum constant makes valueOf throw
            // IllegalArgumentException.
            connectionStatusName = value?.name
        }

    fun updateDisplayName() {
        // For example, "Ann" and "Lee" give "Ann Lee", and a single set name gives just that
        // name. When both are null the result is null rather than "".
        displayName = listOfNotNull(firstName, lastName).joinToString(" ").takeIf { it.isNotEmpty() }
    }

    fun updateSortKey() {
        // Last name comes before first name, with no separator. For example, "Ann" and "Lee"
        // give "LeeAnn" before normalize.
        orderKey = listOfNotNull(lastName, firstName).joinToString("").normalize()
    }

    override fun getId(): String = realmId

    /**
     * The profile may be null, so holders can lack a profile.
     */
    override fun getHolder(): MatchEntry = MatchEntry(person, this, realmId)
}
