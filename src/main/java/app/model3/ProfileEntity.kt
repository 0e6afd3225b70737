/*
 * Stores a person profile as a Realm object. Several properties only alias a stored field:
 * syncToken, contactLinks, fullName, searchKey and jobTitle each read and write another field.
 * Realm fills two backlink result sets from MatchEntity and PersonBinding objects whose person
 * field points here. getHolder pairs this profile with the first linked MatchEntity. fullName and
 * searchKey are derived only when updateFullName and updateSearchKey are called, so those calls
 * must follow changes to the fields they read.
 */
package app.model3

import category.CategoryBinding
import de.elmenex.messeapp.core.tools.MatchEntry
import de.elmenex.messeapp.core.tools.ObjectProvider
import repository.Entity
import app.extensions.isNotNullOrBlank
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import sorting.Sortable
import utils.normalize

open class ProfileEntity : RealmObject(), Entity, Sortable, ObjectProvider {
    var createdAt: Long = 0
    var updatedAt: Long = 0

    var lowerCaseSearchString: String? = null
    /**
     * syncToken has no column of its own. Writing it overwrites lowerCaseSearchString.
     */
    var syncToken: String?
        get() = lowerCaseSearchString
        set(value) { lowerCaseSearchString = value }

    var categoryBindings: RealmList<CategoryBinding>? = null
    /**
     * contactLinks reads and writes the same list as categoryBindings.
     */
    var contactLinks: RealmList<CategoryBinding>?
        get() = categoryBindings
        set(value) { categoryBindings = value }

    @PrimaryKey
    lateinit var realmId: String

    var sortOrder: Int = 0

    var active: Boolean = false

    /**
     * Realm fills this with every MatchEntity whose person field refers to this profile.
     */
    @LinkingObjects("person")
    private var sotUserLink: RealmResults<MatchEntity>? = null

    /**
     * This holds the PersonBinding objects whose person field refers to this profile.
     * getAttachmentItems returns them.
     */
    @LinkingObjects("person")
    private var personBindings: RealmResults<PersonBinding>? = null

    var photoUrl: String? = null

    var thumbnailUrl: String? = null

    var bannerUrl: String? = null

    var logoUrl: String? = null

    var videoUrl: String? = null

    var firstName: String? = null

    var lastName: String? = null

    var company: String? = null

    var title: String? = null

    var displayName: String? = null
    var fullName: String?
        get() = displayName
        set(value) { displayName = value }

    var orderKey: String? = null
    var searchKey: String?
        get() = orderKey
        set(value) { orderKey = value }

    var nickname: String? = null

    var email: String? = null

    var phone: String? = null

    /**
     * visible, favorite, hidden and pinned all default to true, not null.
     */
    var visible: Boolean? = true

    var address: String? = null

    var favorite: Boolean? = true

    var website: String? = null

    var hidden: Boolean? = true

    var notes: String? = null

    var pinned: Boolean? = true

    var position: String? = null
    var jobTitle: String?
        get() = position
        set(value) { position = value }

    var department: String? = null

    var mobile: String? = null

    var fax: String? = null

    var city: String? = null

    var country: String? = null

    var zipCode: String? = null

    fun updateFullName() {
        // Parts that are null or blank are dropped, but kept parts are not trimmed. For example,
        // "Ann", null, " Acme " and "Dr" give "Ann  Acme  Dr". When every part is blank, the
        // result is "" rather than null.
        fullName = listOf(firstName, lastName, company, title)
            .filter { it?.trim().isNotNullOrBlank() }
            .joinToString(" ")
    }

    fun updateSearchKey() {
        // Title comes before company with no separator, and first and last names are not used. For
        // example, "Dr" and "Acme" give "DrAcme" before normalize.
        searchKey = listOfNotNull(title, company).joinToString("").trim().normalize()
    }

    fun getAttachmentItems() = personBindings

    override fun getId(): String = realmId

    /**
     * Returns null when no MatchEntity links here or the backlink field is null.
     */
    fun getFirstSession() = sotUserLink?.firstOrNull()

    /**
     * Argument order mirrors MatchEntity.getHolder, which passes the profile first and the match
     * second.
     */
    override fun getHolder(): MatchEntry = MatchEntry(this, getFirstSession(), realmId)
}
