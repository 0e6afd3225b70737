/*
 * Keeps an editable copy of the user's profile across a sequence of pages, applies each UI event
 * to it and saves it when asked. The public handle method sends each event to a private handler.
 * Most handlers copy the current EditUserProfilePageState with a changed UserProfile, write it
 * back to profileLiveData and then run validateCurrentPage. Page moves change pageIndex and post a
 * SelectPage event through eventChannel, which is also how Back and Save requests reach the
 * screen. Saving validates every page, writes exhibitor favourites, and then stores the profile
 * locally or remotely depending on accountType.
 */
package de.elmenex.messeapp.core.presentation.profile

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import match.backend.UserProfileStore
import app.config.ScreenHost
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import de.elmenex.messeapp.core.match.data.UserAnswer
import de.elmenex.messeapp.core.match.data.UserProfile
import app.devicesync.AppDeviceScheduler
import app.editprofile.EditProfileEvent
import app.editprofile.EditProfilePageUiState
import app.editprofile.EditUserProfilePageState
import app.editprofile.EditUserProfilePersona
import app.editprofile.NameDisplayMode
import app.editprofile.ProfileEditEvent
import app.editprofile.ProfilePageType
import events.UserProfileChangedEvent
import app.profile.interactor.ResizeProfileImageInteractor
import app.profile.interactor.UpdateUserProfileInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import personas.PersonasParser
import app.res.OnboardingConfig
import de.elmenex.di.R
import app.sync.FavoriteManager
import viewmodels.BaseViewModel

/**
 * Only personasEnabled and displayMode are supplied at runtime, through AssistedFactory; every
 * other constructor argument comes from injection.
 */
public class EditUserProfileViewModel @AssistedInject public constructor(
    personasParser: PersonasParser,
    private val settings: OnboardingConfig,
    private val updateUserProfileInteractor: UpdateUserProfileInteractor,
    private val resizeProfileImageInteractor: ResizeProfileImageInteractor,
    private val updateNotificationSegments: AppDeviceScheduler,
    private val inputValidator: ProfilePageFilter,
    private val userProfileHelper: UserProfileStore,
    private val favoriteManager: FavoriteManager,
    private val contextProvider: ScreenHost,
    private val userProfilePageTypesHelper: EditUserProfileController,
    @Assisted public val personasEnabled: Boolean,
    @Assisted public val displayMode: EditUserProfilePageItem.DisplayMode,
) : BaseViewModel<ProfileEditEvent>() {
    // persona whose interests were last applied to the profile
    private var appliedPersona: String? = null

    /**
     * Set only by PersonaClicked; goToNextPage compares it with appliedPersona to decide whether
     * the persona's interests must be copied into the profile.
     */
    private var selectedPersona: String? = null

    // profile as it was when editing started
    private val userProfile: UserProfile = userProfileHelper.loadUserProfile() ?: UserProfile()

    /**
     * Snapshot of the exhibitor favourites at creation. saveProfile compares it with
     * selectedFavoriteIds to find what changed.
     */
    private val favoriteIds: Set<String> = favoriteManager.getExhibitorIds()

    /**
     * Toggled by ExhibitorClicked and written only on save; it is not part of UserProfile, so
     * isUnchanged ignores it.
     */
    public val selectedFavoriteIds: MutableSet<String> = favoriteIds.toMutableSet()

    /**
     * Chooses the save path: ANONYMOUS stores locally, FULL saves remotely, and any other value
     * saves nothing and sends no Back event.
     */
    private val accountType: NameDisplayMode by lazy { userProfilePageTypesHelper.pageType }

    /**
     * Built from the start-up snapshot. The profileLiveData initializer reads it, so it is
     * computed during construction. Page code indexes it with pageIndex, which assumes the list is
     * not empty.
     */
    public val pages: List<ProfilePageType> by lazy {
        userProfilePageTypesHelper.buildPages(displayMode, personasEnabled, userProfile)
    }

    /**
     * Single source of the edited state: the working UserProfile plus the loading, invalid-input
     * and scroll-trigger flags.
     */
    private val profileLiveData: MutableLiveData<EditUserProfilePageState> =
        userProfilePageTypesHelper.createState(userProfile, pages)

    /**
     * Side list of free-text answers that are held outside the profile's answer list; the
     * attribute handlers move entries between the two lists.
     */
    private val answersLiveData: MutableLiveData<List<UserAnswer>> = MutableLiveData(emptyList())

    /**
     * Current page position, starting at 0; every change is followed by sendSelectPageViewEffect
     * so the screen follows it.
     */
    private val pageIndex: EditProfilePageUiState = EditProfilePageUiState(0)

    /**
     * A buffered channel lets launched coroutines send without waiting for the collector;
     * receiveAsFlow hands each event to a single collector.
     */
    private val eventChannel: Channel<EditProfileEvent> = Channel(Channel.BUFFERED)

    public val events: Flow<EditProfileEvent> = eventChannel.receiveAsFlow()

    /**
     * Persona options are parsed once, when the view model is built.
     */
    private val personaOptionsLiveData: MutableLiveData<List<EditUserProfilePersona>> =
        MutableLiveData(personasParser.parse())

    public val personas: LiveData<List<EditUserProfilePersona>>
        get() = personaOptionsLiveData

    public val profile: LiveData<EditUserProfilePageState>
        get() = profileLiveData

    public val answers: LiveData<List<UserAnswer>>
        get() = answersLiveData

    /**
     * Inside the is-branches the smart cast picks the matching private overload, so there is no
     * recursion. ClearAllRequested starts a save, ResetRequested moves forward, ShowMoreRequested
     * moves back, and any unlisted event is ignored.
     */
    fun handle(event: ProfileEditEvent) {
        when (event) {
            ProfileEditEvent.ClearAllRequested -> saveProfile()
            ProfileEditEvent.ResetRequested -> goToNextPage()
            ProfileEditEvent.ShowMoreRequested -> goToPreviousPage()
            is ProfileEditEvent.ClosePageRequested -> handle(event)
            is ProfileEditEvent.SelectPage -> selectPage(event)
            is ProfileEditEvent.BasicDataUpdated -> handle(event)
            is ProfileEditEvent.ContactDataUpdated -> handle(event)
            is ProfileEditEvent.SocialsUpdated -> handle(event)
            is ProfileEditEvent.PersonaClicked -> handle(event)
            is ProfileEditEvent.InterestClicked -> handle(event)
            is ProfileEditEvent.ExhibitorClicked -> handle(event)
            is ProfileEditEvent.ProfileImageUpdated -> handle(event)
            is ProfileEditEvent.ProfileImageDeleted -> handle(event)
            is ProfileEditEvent.CustomAttributeUpdated -> handle(event)
            is ProfileEditEvent.CustomAttributeClearText -> handle(event)
            is ProfileEditEvent.AttributeClicked -> handle(event)
            is ProfileEditEvent.ConsumeScrollTrigger -> handle(event)
            else -> Unit
        }
    }

    /**
     * Removes only the question's text answer (non-null value), leaving its option answers in
     * place, and drops the matching text entry from the side list.
     */
    private fun handle(event: ProfileEditEvent.CustomAttributeClearText) {
        val value = profileLiveData.value ?: return
        val profile = value.userProfile
        val removedAnswers = answersLiveData.value
        val answers = profile.answers
            .filterNot { it.userQuestionId == event.questionId && it.value != null }
            .toList()
        val previous = removedAnswers?.firstOrNull {
            it.userQuestionId == event.questionId && it.value != null
        }
        if (removedAnswers != null && previous != null) {
            answersLiveData.value = removedAnswers - previous
        }
        profileLiveData.value = value.copy(userProfile = profile.copy(answers = answers))
        validateCurrentPage()
    }

    /**
     * All text answers for the question are first taken out of the profile, and count then holds
     * its remaining option answers. Example: maxAnswerCount 2 with two option answers gives count
     * 2, so the text is not added and goes to the side list, with a toast if none was there; with
     * maxAnswerCount 3 it is appended to the profile. An empty value only drops the old side-list
     * entry.
     */
    private fun handle(event: ProfileEditEvent.CustomAttributeUpdated) {
        val value = profileLiveData.value ?: return
        val profile = value.userProfile
        val removedAnswers = answersLiveData.value
        val previous = removedAnswers?.firstOrNull {
            it.userQuestionId == event.questionId && it.value != null
        }
        var answers = profile.answers
            .filterNot { it.userQuestionId == event.questionId && it.value != null }
            .toList()
        val count = answers.filter { it.userQuestionId == event.questionId }.size
        if (event.value.isNotEmpty()) {
            val limit = UserProfile.limits.customAnswer
            // overlong text is cut to the allowed length
            val text = takeWithinLimit(event.value, limit) ?: event.value.substring(0, limit)
            val answer = UserAnswer(event.questionId, null, text)
            // Single choice: every answer for the question, options included, is replaced by the
            // text answer.
            if (event.maxAnswerCount == 1) {
                val replaced = profile.answers
                    .filter { it.userQuestionId != event.questionId }
                    .toMutableList()
                replaced.add(answer)
                answers = replaced.toList()
                if (previous != null) {
                    answersLiveData.value = removedAnswers.orEmpty() - previous
                }
            } else if (event.maxAnswerCount != 0 && event.maxAnswerCount <= count) {
                if (previous == null) {
                    showMaxAnswersToast()
                    answersLiveData.value = removedAnswers?.plus(answer)
                } else {
                    answersLiveData.value = removedAnswers.orEmpty() - previous + answer
                }
            } else if (previous != null) {
                answersLiveData.value = removedAnswers.orEmpty() - previous + answer
            } else {
                val extended = answers.toMutableList()
                extended.add(answer)
                answers = extended.toList()
            }
        } else if (previous != null) {
            answersLiveData.value = removedAnswers.orEmpty() - previous
        }
        profileLiveData.value = value.copy(userProfile = profile.copy(answers = answers))
        validateCurrentPage()
    }

    /**
     * Only the in-memory set changes; nothing is published or validated until save.
     */
    private fun handle(event: ProfileEditEvent.ExhibitorClicked) {
        if (selectedFavoriteIds.contains(event.exhibitorId)) {
            selectedFavoriteIds.remove(event.exhibitorId)
        } else {
            selectedFavoriteIds.add(event.exhibitorId)
        }
    }

    /**
     * Toggles membership: a present id is removed and an absent one is added.
     */
    private fun handle(event: ProfileEditEvent.InterestClicked) {
        val value = profileLiveData.value ?: return
        val profile = value.userProfile
        val interests: Set<String> = if (profile.interests.contains(event.interestId)) {
            profile.interests.filter { it != event.interestId }.toSet()
        } else {
            profile.interests.toMutableSet().apply { add(event.interestId) }
        }
        profileLiveData.value = value.copy(userProfile = profile.copy(interests = interests))
        validateCurrentPage()
    }

    /**
     * Only the persona field changes here; its interests are applied later, by goToNextPage.
     */
    private fun handle(event: ProfileEditEvent.PersonaClicked) {
        val value = profileLiveData.value ?: return
        // selecting the current persona again clears it
        selectedPersona = if (value.userProfile.persona == event.personaId) null else event.personaId
        profileLiveData.value = value.copy(userProfile = value.userProfile.copy(persona = selectedPersona))
        validateCurrentPage()
    }

    /**
     * The logo is cleared only when the event carries a logo; a null logo keeps the current URL.
     */
    private fun handle(event: ProfileEditEvent.ProfileImageDeleted) {
        val value = profileLiveData.value ?: return
        val profile = value.userProfile
        profileLiveData.value = value.copy(
            userProfile = profile.copy(logoUrl = if (event.logo == null) profile.logoUrl else null),
        )
        validateCurrentPage()
    }

    /**
     * The resize result arrives asynchronously. Each emission reads the latest state, falling back
     * to the captured one, so edits made in between are kept. The emission sets isLoading and sets
     * logoUrl to the file path, or null when there is no data yet. Validation runs right after
     * launching, before any result. A null URI does nothing.
     */
    private fun handle(event: ProfileEditEvent.ProfileImageUpdated) {
        val value = profileLiveData.value ?: return
        val uri = event.logoUri
        if (uri != null) {
            // the profile image is scaled to 468 x 468
            resizeProfileImageInteractor.execute(uri, 468, 468)
                .onEach { resource ->
                    value.consumeStateMessage(resource.event)
                    val current = profileLiveData.value ?: value
                    profileLiveData.value = current.copy(
                        isLoading = resource.isLoading,
                        userProfile = current.userProfile.copy(logoUrl = resource.data?.absolutePath),
                    )
                }
                .launchIn(viewModelScope)
            validateCurrentPage()
        }
    }

    /**
     * Each field is trimmed first; a null or overlong value keeps the old one. Example: with a
     * limit of 100, a 101-character link leaves the field unchanged, while an empty string clears
     * it.
     */
    private fun handle(event: ProfileEditEvent.SocialsUpdated) {
        val value = profileLiveData.value ?: return
        val profile = value.userProfile
        val limit = UserProfile.limits.socials
        profileLiveData.value = value.copy(
            userProfile = profile.copy(
                facebook = takeWithinLimit(event.facebook?.trim(), limit) ?: profile.facebook,
                twitter = takeWithinLimit(event.twitter?.trim(), limit) ?: profile.twitter,
                instagram = takeWithinLimit(event.instagram?.trim(), limit) ?: profile.instagram,
                xing = takeWithinLimit(event.xing?.trim(), limit) ?: profile.xing,
                linkedin = takeWithinLimit(event.linkedin?.trim(), limit) ?: profile.linkedin,
                youtube = takeWithinLimit(event.youtube?.trim(), limit) ?: profile.youtube,
                pinterest = takeWithinLimit(event.pinterest?.trim(), limit) ?: profile.pinterest,
                tiktok = takeWithinLimit(event.tiktok?.trim(), limit) ?: profile.tiktok,
            ),
        )
        validateCurrentPage()
    }

    /**
     * Structural comparison against the start-up snapshot; a null state counts as changed because
     * the snapshot is never null.
     */
    private fun isUnchanged(state: EditUserProfilePageState?): Boolean = state?.userProfile == userProfile

    /**
     * The validator checks the current page first; if it reports pages with errors, the position
     * stays put. Otherwise it advances and wraps: with 4 pages, position 3 goes to 0.
     */
    private fun goToNextPage() {
        val validation = inputValidator.PageSelectionController(profileLiveData)
        validation.forcePublishPages(pages[pageIndex.currentPagePosition])
        if (validation.hasPages()) {
            return
        }
        pageIndex.currentPagePosition = if (pageIndex.currentPagePosition >= pages.lastIndex) 0 else pageIndex.currentPagePosition + 1
        // entering the persona page applies the interests of a newly selected persona
        if (pages[pageIndex.currentPagePosition] is ProfilePageType.Persona && appliedPersona != selectedPersona) {
            val value = profileLiveData.value ?: return
            // The persona's interest set replaces the profile's interests entirely; no persona, or
            // an unknown id, leaves them empty.
            var interests: Set<String> = emptySet()
            if (selectedPersona != null) {
                val persona = personas.value?.firstOrNull { it.id == selectedPersona }
                interests = if (persona != null) persona.interestIds else emptySet()
            }
            profileLiveData.value = value.copy(
                userProfile = value.userProfile.copy(interests = interests, persona = selectedPersona),
            )
            appliedPersona = selectedPersona
        }
        sendSelectPageViewEffect()
    }

    // returns the text only if it is within the limit
    private fun takeWithinLimit(text: String?, limit: Int): String? =
        if (text == null || text.length > limit) null else text

    /**
     * Counts list elements, not characters; null or too many elements return null, so the caller
     * keeps the old list.
     */
    private fun takeListWithinLimit(list: List<String>?, limit: Int): List<String>? =
        if (list == null || list.size > limit) null else list

    /**
     * Clears the invalid-input flag before moving. On the first page it may request closing,
     * depending on settings, and the position stays 0; otherwise, for example, 2 becomes 1.
     */
    private fun goToPreviousPage() {
        profileLiveData.value = profileLiveData.value?.copy(showInvalidInput = false)
        var index = 0
        if (pageIndex.currentPagePosition <= 0) {
            if (settings.isProfileClosableOnBack()) {
                handle(ProfileEditEvent.ClosePageRequested())
            }
        } else {
            index = pageIndex.currentPagePosition - 1
        }
        pageIndex.currentPagePosition = index
        sendSelectPageViewEffect()
    }

    /**
     * Stores the profile, schedules the notification update and only then sends Back.
     */
    private suspend fun saveLocalProfile(state: EditUserProfilePageState) {
        userProfileHelper.saveUserProfile(state.userProfile)
        updateNotificationSegments.schedule()
        eventChannel.send(EditProfileEvent.Back.INSTANCE)
    }

    /**
     * Validates all pages. On failure it jumps to the first failing page and saves nothing.
     * Favourite changes are written before the unchanged check, so they persist even when the
     * profile itself is unchanged.
     */
    private fun saveProfile(): Job = viewModelScope.launch {
        val value = profileLiveData.value ?: return@launch
        val validation = inputValidator.PageSelectionController(profileLiveData)
        validation.forcePublishPages(*pages.toTypedArray())
        if (validation.hasPages()) {
            // indexOf gives -1 for a page type that is not in the list, which the range check
            // filters out.
            val index = pages.indexOf(validation.firstPageType)
            if (index >= 0 && index <= pages.lastIndex) {
                eventChannel.send(EditProfileEvent.SelectPage(index))
            }
            return@launch
        }
        // The whole selected set goes with false when it differs from the snapshot, then the ids
        // dropped from the snapshot go with true.
        if (selectedFavoriteIds != favoriteIds) {
            favoriteManager.setExhibitorFavorites(selectedFavoriteIds, false)
        }
        val removedFavorites = favoriteIds.filter { !selectedFavoriteIds.contains(it) }.toSet()
        if (removedFavorites.isNotEmpty()) {
            favoriteManager.setExhibitorFavorites(removedFavorites, true)
        }
        if (isUnchanged(value)) {
            eventChannel.send(EditProfileEvent.Back.INSTANCE)
            return@launch
        }
        when (accountType) {
            NameDisplayMode.ANONYMOUS -> saveLocalProfile(value)
            NameDisplayMode.FULL -> saveRemoteProfile(value)
            else -> Unit
        }
    }

    /**
     * Socials are turned into URLs before sending. The interactor receives both the snapshot and
     * the new profile. A result with data posts UserProfileChangedEvent and sends Back; other
     * emissions only update isLoading on the state captured at call time.
     */
    private suspend fun saveRemoteProfile(state: EditUserProfilePageState) {
        val profile = state.userProfile.urlifySocials()
        updateUserProfileInteractor.execute(userProfile, profile)
            .onEach { resource ->
                state.consumeStateMessage(resource.event)
                if (resource.data != null) {
                    EventBus.getDefault().post(UserProfileChangedEvent(true))
                    eventChannel.send(EditProfileEvent.Back.INSTANCE)
                } else {
                    profileLiveData.value = state.copy(isLoading = resource.isLoading)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Clamps the requested position: with 5 pages, 9 becomes 4 and -1 becomes 0.
     */
    private fun selectPage(event: ProfileEditEvent.SelectPage) {
        pageIndex.currentPagePosition = event.position.coerceIn(0, pages.lastIndex)
        sendSelectPageViewEffect()
    }

    /**
     * Launches a coroutine so that non-suspending callers can send through the channel.
     */
    private fun sendSelectPageViewEffect() {
        viewModelScope.launch {
            eventChannel.send(EditProfileEvent.SelectPage(pageIndex.currentPagePosition))
        }
    }

    private fun showMaxAnswersToast() {
        Toast.makeText(
            contextProvider.context,
            R.string.edit_profile_max_answers_reached,
            Toast.LENGTH_SHORT,
        ).show()
    }

    /**
     * A new PageSelectionController bound to profileLiveData is given the current page type after
     * every edit.
     */
    private fun validateCurrentPage() {
        inputValidator.PageSelectionController(profileLiveData).showPage(pages[pageIndex.currentPagePosition])
    }

    /**
     * When closing is not forced and the profile differs from the snapshot, Save is sent instead
     * of Back.
     */
    private fun handle(event: ProfileEditEvent.ClosePageRequested): Job = viewModelScope.launch {
        // unsaved changes need a confirmation unless closing is forced
        if (!event.forceClose && !isUnchanged(profile.value)) {
            eventChannel.send(EditProfileEvent.Save.INSTANCE)
        } else {
            eventChannel.send(EditProfileEvent.Back.INSTANCE)
        }
    }

    /**
     * Matching uses UserAnswer equality. Clicking an answer already present removes it, and a
     * free-text one moves to the side list. For a new answer, single choice replaces the
     * question's first answer, a full multi-choice question shows a toast and keeps the answers,
     * and otherwise the answer is appended.
     */
    private fun handle(event: ProfileEditEvent.AttributeClicked) {
        val value = profileLiveData.value ?: return
        val profile = value.userProfile
        val removedAnswers = answersLiveData.value
        val answer = UserAnswer(event.questionId, event.userAnswerOptionId, event.freeText)
        val answers: List<UserAnswer>
        if (profile.answers.any { it == answer }) {
            val remaining = profile.answers.toMutableList()
            if (event.freeText != null) {
                val existing = remaining.first { it.value != null && it == answer }
                answersLiveData.value = removedAnswers?.plus(existing)
            }
            remaining.remove(answer)
            answers = remaining
        } else {
            val count = profile.answers.filter { it.userQuestionId == event.questionId }.size
            if (event.maxAnswerCount == 1 && count > 0) {
                // single choice: the new answer replaces the existing one
                val existing = profile.answers.first { it.userQuestionId == event.questionId }
                val replaced = profile.answers.toMutableList()
                // A custom click without free text changes nothing. A non-custom click moves the
                // replaced text answer to the side list, and a free-text click takes the new
                // answer out of it.
                if (!event.isCustom || event.freeText != null) {
                    if (!event.isCustom) {
                        val withValue = replaced.firstOrNull { it.value != null && it == existing }
                        if (withValue != null) {
                            answersLiveData.value = removedAnswers?.plus(withValue)
                        }
                    }
                    if (event.freeText != null) {
                        answersLiveData.value = removedAnswers?.minus(answer)
                    }
                    replaced.remove(existing)
                    replaced.add(answer)
                }
                answers = replaced
            } else if (event.maxAnswerCount > 1 && count == event.maxAnswerCount) {
                showMaxAnswersToast()
                answers = profile.answers
            } else {
                val extended = profile.answers.toMutableList()
                if (!event.isCustom || event.freeText != null) {
                    answersLiveData.value = removedAnswers?.minus(answer)
                    extended.add(answer)
                }
                answers = extended
            }
        }
        profileLiveData.value = value.copy(userProfile = profile.copy(answers = answers))
        validateCurrentPage()
    }

    /**
     * Same keep-old-on-null-or-overlong rule as socials, without trimming; languages are limited
     * by element count.
     */
    private fun handle(event: ProfileEditEvent.BasicDataUpdated) {
        val value = profileLiveData.value ?: return
        val profile = value.userProfile
        val limits = UserProfile.limits
        profileLiveData.value = value.copy(
            userProfile = profile.copy(
                firstName = takeWithinLimit(event.firstName, limits.name) ?: profile.firstName,
                lastName = takeWithinLimit(event.lastName, limits.name) ?: profile.lastName,
                company = takeWithinLimit(event.company, limits.company) ?: profile.company,
                position = takeWithinLimit(event.position, limits.position) ?: profile.position,
                infotext = takeWithinLimit(event.infoText, limits.infotext) ?: profile.infotext,
                languages = takeListWithinLimit(event.languages, limits.languages) ?: profile.languages,
            ),
        )
        validateCurrentPage()
    }

    /**
     * Clears the trigger only when it belongs to the event's page, so a trigger set for another
     * page in the meantime survives.
     */
    private fun handle(event: ProfileEditEvent.ConsumeScrollTrigger) {
        val value = profileLiveData.value ?: return
        if (value.scrollToTrigger?.pageType != event.pageType) return
        profileLiveData.value = value.copy(scrollToTrigger = null)
    }

    /**
     * A null country code keeps the old one, while a blank one becomes null; the country code has
     * no length limit.
     */
    private fun handle(event: ProfileEditEvent.ContactDataUpdated) {
        val value = profileLiveData.value ?: return
        val profile = value.userProfile
        val limits = UserProfile.limits
        val countryCode = event.countryCode ?: profile.countryCode
        profileLiveData.value = value.copy(
            userProfile = profile.copy(
                phone = takeWithinLimit(event.phone, limits.phone) ?: profile.phone,
                areaCode = takeWithinLimit(event.areaCode, limits.areaCode) ?: profile.areaCode,
                address = takeWithinLimit(event.address, limits.address) ?: profile.address,
                countryCode = if (countryCode != null && !countryCode.isBlank()) countryCode else null,
                city = takeWithinLimit(event.city, limits.city) ?: profile.city,
            ),
        )
        validateCurrentPage()
    }

    /**
     * Dagger generates this factory; it supplies the two runtime arguments and injects the rest.
     */
    @dagger.assisted.AssistedFactory
    public interface AssistedFactory {
        public fun create(
            personasEnabled: Boolean,
            displayMode: EditUserProfilePageItem.DisplayMode,
        ): EditUserProfileViewModel
    }

    public companion object {
        /**
         * Ignores modelClass and always builds this view model, which is why the cast to T is
         * unchecked.
         */
        public fun provideFactory(
            assistedFactory: AssistedFactory,
            personasEnabled: Boolean,
            displayMode: EditUserProfilePageItem.DisplayMode,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedFactory.create(personasEnabled, displayMode) as T
        }
    }
}
