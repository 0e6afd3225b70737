/*
 * Merges a person record and a match profile into one read-only view for display, search and
 * badges. All values are computed once in the constructor, mostly taking the match profile's value
 * and falling back to a person field. At least one of the two sources is required. localId, toUser
 * and buildBadges then derive a stored record id, a User and badge lists from the kept sources.
 */
package de.elmenex.messeapp.core.tools

import app.res.AppGlobals
import category.Badge
import category.CategoryBinding
import app.entitytype.EntityType
import de.elmenex.messeapp.core.business.domain.model.appsync.User
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import app.extensions.isNotNullOrBlank
import app.extensions.nullIfEmpty
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import app.category2.CategoryQuery
import app.model3.MatchEntity
import app.model3.PersonBinding
import app.model3.ProfileEntity
import util.CategoryUtils

class MatchEntry(
        person: ProfileEntity?,
        matchProfile: MatchEntity?,
        val sourcePersonId: String) {
    val person: ProfileEntity?
    val matchProfile: MatchEntity?
    private val realm: Realm?
    val lastName: String?
    val firstName: String?
    /** The full name, composed of [firstName] followed by [lastName], trimmed and normalized. */
    private val searchName: String?

    val name: String?
    val title: String?
    val email: String?
    val role: String?
    val nickname: String?
    val phone: String?
    val mobile: String?
    val tags: RealmList<String>?
    val city: String?
    val country: String?
    val website: String?
    val company: String?

    val connectionStatus: MatchConnectionStatus
    val verified: Boolean
    val note: String?
    private val categories: Set<CategoryBinding>
    val topics: List<CategoryBinding>
    val jobTitle: String?
    val department: String?
    val bio: String?
    val facebookId: String?
    val twitter: String?
    val instagram: String?
    val fax: String?
    val xing: String?
    val badges: RealmResults<PersonBinding>?
    val matchProfiles: RealmList<MatchEntity>?

    val hasPerson: Boolean
    val hasMatchProfile: Boolean
    val isOwnProfile: Boolean
    /** either person or match profile */
    private val source: Any

    init {
        this.person = person
        this.matchProfile = matchProfile
        // Constructing with neither source fails at once, so every later field can rely on one
        // being present.
        if (person == null && matchProfile == null) {
            throw IllegalStateException("Either person or matchProfile must be set.")
        }
        // The person's realm is preferred when both sources exist.
        realm = person?.realm ?: matchProfile?.realm
        // nullIfEmpty makes an empty match profile string fall back to the person value; fields
        // read without it fall back only on null.
        lastName = matchProfile?.lastName?.nullIfEmpty() ?: person?.company
        firstName = matchProfile?.firstName?.nullIfEmpty() ?: person?.title
        searchName = CategoryUtils.normalize(AppUtils.joinStrings<String>("", firstName, lastName).trim())

        name = matchProfile?.displayName?.nullIfEmpty() ?: person?.fullName
        title = matchProfile?.position ?: person?.nickname
        email = person?.email
        role = matchProfile?.areaOfResponsibility ?: person?.phone
        nickname = person?.address
        phone = matchProfile?.phone?.nullIfEmpty() ?: person?.website
        mobile = person?.notes
        tags = matchProfile?.languages
        city = person?.city
        country = person?.country
        website = person?.website
        company = matchProfile?.company ?: person?.mobile
        // Without a match profile the entry counts as unrelated and unverified.
        connectionStatus = matchProfile?.connectionStatus ?: MatchConnectionStatus.UNRELATED
        verified = matchProfile?.valid ?: false
        note = matchProfile?.requestMessage
        // The union drops duplicate bindings, keeps person links first, and yields an empty set
        // when neither side has any.
        categories = (person?.contactLinks ?: emptyList<CategoryBinding>()).union(matchProfile?.categories ?: emptyList<CategoryBinding>())
        topics = matchProfile?.interests ?: emptyList<CategoryBinding>()
        jobTitle = matchProfile?.position ?: person?.city
        department = matchProfile?.areaOfResponsibility ?: person?.country
        bio = matchProfile?.infotext ?: person?.zipCode
        facebookId = matchProfile?.facebook ?: person?.photoUrl
        twitter = matchProfile?.twitter
        instagram = matchProfile?.instagram
        fax = person?.fax
        xing = matchProfile?.xing
        badges = person?.getAttachmentItems()
        matchProfiles = matchProfile?.connectedSotUsers

        hasPerson = person != null
        hasMatchProfile = matchProfile != null
        // Own profile means the match profile's realmId equals the cached user profile's id; an
        // entry without a match profile is never own.
        isOwnProfile = matchProfile != null && matchProfile.realmId == AppGlobals.cache.userProfileHelper().loadUserProfile()?.id
        // The elvis chain mirrors the earlier check; the match profile is the source when both
        // exist.
        source = matchProfile ?: person ?: throw IllegalStateException("Either person or matchProfile must be set.")
    }

    /**
     * Looks up the matching record in the given realm, preferring the match profile; a null or
     * blank id there falls back to the person lookup, and null is returned if neither yields one.
     */
    fun localId(userContentRealm: Realm): String? {
        // try the match profile first; fall back to the person otherwise
        val matchContent = this.matchProfile?.let{ CategoryUtils.findEntityRecord(userContentRealm, it, true) }
        val id = matchContent?.id
        if (id.isNotNullOrBlank()) return id
        val personContent = person?.let{ CategoryUtils.findEntityRecord(userContentRealm, it, true) }
        return personContent?.id
    }

    /**
     * Returns null unless both the match profile id and the name are present. The picture URL may be null.
     */
    fun toUser(): User? {
        // A return inside the arguments leaves the function before any User is built.
        return User(
                id = matchProfile?.id ?: return null,
                name = name ?: return null,
                pictureUrl = matchProfile?.logoUrl
        )
    }

    /**
     * Badges for the merged categories are queried per entity type and concatenated as SOTUSER,
     * then PERSON, then MATCH.
     */
    fun buildBadges(categoryBindingToBadgeMapper: CategoryQuery): List<Badge> {
        var badges = emptyList<Badge>()

        val personBadges = categoryBindingToBadgeMapper.queryCategories(categories.toList(), EntityType.PERSON)
        val sotUserBadges = categoryBindingToBadgeMapper.queryCategories(categories.toList(), EntityType.SOTUSER)
        // When matchmaking is disabled the still-empty initial list is reused, so no MATCH badges
        // appear.
        val matchBadges = if (AppGlobals.cache.config().isMatchmakingEnabled()) categoryBindingToBadgeMapper.queryCategories(categories.toList(), EntityType.MATCH) else badges

        badges = sotUserBadges + personBadges + matchBadges

        return badges
    }
}
