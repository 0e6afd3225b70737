package de.elmenex.messeapp.core.viewmodels

import androidx.lifecycle.ViewModel
import app.res.AppGlobals
import de.elmenex.messeapp.core.match.data.UserProfile
import io.realm.Realm
import model.InterestCategory

/**
 * The interests a user picks on the interest screens: root interests first, then the interests
 * below them. The picks start from the interests stored in the user profile; saveProfile writes
 * them back. Ids are category ids, as the user profile stores them.
 */
open class InterestsViewModel protected constructor(private val picks: Picks) : ViewModel() {

    constructor() : this(Picks())

    /**
     * The picks of one interest flow. Kept apart from the view model so that the screens of a flow
     * may share them.
     */
    class Picks {
        var rootInterestIds: List<String>? = null
        var selectedInterestIds: List<String>? = null
    }

    // Held open while the view model lives, so the fetched categories stay readable.
    private val realm: Realm by lazy { Realm.getInstance(AppGlobals.cache.realmConfig) }

    private val allRootInterests: List<InterestCategory> by lazy {
        realm.where(InterestCategory::class.java)
            .equalTo("categoryTypeName", "MATCH")
            .equalTo("synthetic", false)
            .sort("orderKey")
            .findAll()
    }

    /**
     * True when the root interests have interests below them, so a second screen picks those.
     */
    val isRealmEnabled: Boolean
        get() = allRootInterests.any { it.hasChildren() }

    @get:JvmName("rootInterestIdList")
    @set:JvmName("rootInterestIdList")
    var rootInterestIds: List<String>
        get() = picks.rootInterestIds ?: storedInterestIds().filter { id -> allRootInterests.any { it.categoryId == id } }
            .also { picks.rootInterestIds = it }
        set(value) {
            picks.rootInterestIds = value
        }

    @get:JvmName("selectedInterestIdList")
    @set:JvmName("selectedInterestIdList")
    var selectedInterestIds: List<String>
        get() = picks.selectedInterestIds ?: storedInterestIds().filter { id -> allRootInterests.none { it.categoryId == id } }
            .also { picks.selectedInterestIds = it }
        set(value) {
            picks.selectedInterestIds = value
        }

    fun getRootInterestIds(): List<String> = rootInterestIds

    fun getSelectedInterestIds(): List<String> = selectedInterestIds

    /**
     * All root interests, or only the picked ones.
     */
    fun fetchRootInterests(onlySelected: Boolean = true): List<InterestCategory> {
        if (!onlySelected) return allRootInterests
        val ids = rootInterestIds
        return allRootInterests.filter { it.categoryId in ids }
    }

    fun isRootSelected(category: InterestCategory) = category.categoryId in rootInterestIds

    fun addRootInterest(category: InterestCategory) {
        if (!isRootSelected(category)) rootInterestIds = rootInterestIds + category.categoryId
    }

    fun removeRootInterest(category: InterestCategory) {
        rootInterestIds = rootInterestIds - category.categoryId
    }

    fun containsInterest(category: InterestCategory) = category.categoryId in selectedInterestIds

    fun addInterest(category: InterestCategory) {
        if (!containsInterest(category)) selectedInterestIds = selectedInterestIds + category.categoryId
    }

    fun removeInterest(category: InterestCategory) {
        selectedInterestIds = selectedInterestIds - category.categoryId
    }

    /**
     * Stores the picked root interests and interests as the interests of the user profile.
     */
    fun saveProfile() {
        val userProfileStore = AppGlobals.cache.workerFactory
        val userProfile = userProfileStore.loadUserProfile() ?: UserProfile()
        userProfileStore.saveUserProfile(userProfile.copy(interests = (rootInterestIds + selectedInterestIds).toSet()))
    }

    private fun storedInterestIds(): Set<String> =
        AppGlobals.cache.workerFactory.loadUserProfile()?.interests ?: emptySet()

    override fun onCleared() {
        super.onCleared()
        realm.close()
    }
}
