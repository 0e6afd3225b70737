/*
 * Keeps the match user profile as JSON in the AppUtils preferences, under a key built from the
 * current environment. Jackson reads or writes the profile on every call, and nothing is cached.
 * Construction first moves a profile from the fixed legacy key to the environment key. The status
 * checks each reload the profile. The category lookup queries Realm for MATCH categories among the
 * profile's interests.
 */
package match.backend

import app.geofence3.NotificationStateReset
import com.fasterxml.jackson.databind.ObjectMapper
import de.elmenex.messeapp.core.match.data.UserProfile
import de.elmenex.messeapp.core.tools.AppUtils
import io.realm.Realm
import javax.inject.Inject
import javax.inject.Singleton
import model.InterestCategory

@Singleton
class UserProfileStore @Inject constructor(
        private val realmProvider: javax.inject.Provider<Realm>,
        private val objectMapper: ObjectMapper,
        private val clearInboundFilter: NotificationStateReset
) {

    /**
     * Because the class is a singleton, this migration runs once per instance graph. After the
     * move, the legacy key no longer exists, so later runs do nothing.
     */
    init {
        // migration
        val oldUserProfile = AppUtils.getPreferences().getString("userProfile", null)
        if (oldUserProfile != null) {
            // A profile already stored under the environment key is overwritten by the legacy one.
            AppUtils.getPreferences().edit().putString(buildStorageKey(), oldUserProfile).apply()
            AppUtils.getPreferences().edit().remove("userProfile").apply()
        }
    }

    fun clearProfile(keepProfile: Boolean = false) {
        // The profile is read before anything is removed, so interests and answers can be carried
        // over.
        val userProfile = loadUserProfile() // store before deleting
        // Only interests and answers survive; the other fields take the UserProfile constructor's
        // defaults. With no stored profile, the key is simply removed.
        if (keepProfile && userProfile != null) {
            // restore profile, but clear mutable data
            saveUserProfile(UserProfile(
                    interests = userProfile.interests,
                    answers = userProfile.answers,
            ))
        } else {
            AppUtils.getPreferences().edit().remove(buildStorageKey()).apply()
        }
        // Runs in both branches.
        clearInboundFilter.resetNotificationState()
    }

    fun findMatchCategories(userProfile: UserProfile): List<InterestCategory> {
        // Returns early without opening a Realm instance.
        if (userProfile.interests.isEmpty()) {
            return emptyList()
        }
        val realm = realmProvider.get()
        // use closes the instance, so results are copied out of Realm before returning.
        realm.use {
            return it.copyFromRealm(it.where(InterestCategory::class.java)
                    .`in`("categoryId", userProfile.interests.toTypedArray())
                    .and()
                    .equalTo("categoryTypeName", "MATCH")
                    .findAll())
        }
    }

    fun loadUserProfile(): UserProfile? {
        val userProfileJson = AppUtils.getPreferences().getString(buildStorageKey(), null)
        // A missing key yields null, while malformed JSON makes readValue throw.
        return userProfileJson?.let { objectMapper.readValue(it, UserProfile::class.java) }
    }

    fun isMatchActivated(): Boolean {
        // This is false if not logged in, if no profile exists, or if matchActivated is false.
        return BackendHelper.isLoggedInStored() &&
                (loadUserProfile()?.matchActivated ?: false)
    }

    // true if match is activated and the stored profile has all required fields
    fun isMatchEnabled(): Boolean {
        return isMatchActivated() &&
                loadUserProfile()?.let { hasRequiredFields(it) } == true
    }

    // true if profile contains a valid user
    fun isProfileComplete(): Boolean {
        return loadUserProfile()?.let { hasRequiredFields(it) } == true
    }

    fun hasRequiredFields(userProfile: UserProfile): Boolean {
        val firstName = userProfile.firstName
        val lastName = userProfile.lastName
        val email = userProfile.email
        // Each field must be non-null and contain a non-whitespace character; for example, a
        // firstName of "  " fails.
        return !firstName.isNullOrBlank() && !lastName.isNullOrBlank() && !email.isNullOrBlank()
    }

    fun requireUserProfile(): UserProfile {
        return loadUserProfile() ?: throw NullPointerException("user profile is null")
    }

    fun saveUserProfile(userProfile: UserProfile) {
        val userProfileJson = objectMapper.writeValueAsString(userProfile)
        AppUtils.getPreferences().edit().putString(buildStorageKey(), userProfileJson).apply()
    }

    companion object ProfileKeys {
        private fun buildStorageKey(): String {
            val environment: String = AppUtils.getEnvironment()
            // For example, environment "staging" gives "userProfileStaging".
            return "userProfile" + environment.capitalize()
        }
    }
}
