package de.elmenex.messeapp.core.viewmodels

import app.exhibitor.Exhibitor
import app.res.AppGlobals
import app.res.OnboardingConfig
import io.realm.Realm
import model.InterestCategory

/**
 * The onboarding picks: persona, interests and favourite exhibitors. The onboarding screens are
 * scoped to nested graphs and so get separate instances; they share one set of picks until
 * saveOnboarding stores them.
 */
class OnboardingViewModel : InterestsViewModel(picks) {

    var selectedPersona: OnboardingConfig.Persona?
        get() = persona
        set(value) {
            persona = value
        }

    // Held open while the view model lives, so the fetched exhibitors stay readable.
    private val realm: Realm by lazy { Realm.getInstance(AppGlobals.cache.realmConfig) }

    /**
     * The picked root interests, one favourites page each.
     */
    fun getRootInterests(): List<InterestCategory> = fetchRootInterests()

    /**
     * The exhibitors, to be grouped by the interests they are bound to.
     */
    fun getCategoryBindings(): List<Exhibitor> = realm.where(Exhibitor::class.java).findAll()

    /**
     * The exhibitor ids picked as favourites, starting from the stored favourites. The same set is
     * returned on every call, and callers change it in place.
     */
    fun getInitialFavorites(): MutableSet<String> =
        favorites ?: HashSet(AppGlobals.cache.sessionStore.getExhibitorIds()).also { favorites = it }

    /**
     * Stores the picked interests in the user profile and the picked exhibitors as favourites.
     */
    fun saveOnboarding() {
        saveProfile()
        // The flag is stored as the deleted state, so false keeps the picks as favourites.
        AppGlobals.cache.sessionStore.setExhibitorFavorites(getInitialFavorites(), false)
        picks.rootInterestIds = null
        picks.selectedInterestIds = null
        persona = null
        favorites = null
    }

    override fun onCleared() {
        super.onCleared()
        realm.close()
    }

    companion object {
        private val picks = Picks()
        private var persona: OnboardingConfig.Persona? = null
        private var favorites: MutableSet<String>? = null
    }
}
