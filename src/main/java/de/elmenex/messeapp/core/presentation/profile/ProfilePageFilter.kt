/*
 * Works out which required profile fields on the requested pages are still unfilled and writes
 * that status into a shared edit-profile LiveData state. The inner PageSelectionController reads
 * the current state and calls getIncompleteRequiredItems on its user profile. It keeps the result
 * in pageItemsByType and, when publishing, flags each visible field, merges this into fieldStatus
 * and may set a scroll target. Private counting helpers judge user questions, interests and
 * languages, and two of them read Realm data.
 */
package de.elmenex.messeapp.core.presentation.profile

import androidx.lifecycle.MutableLiveData
import app.editprofile.EditUserProfilePageState
import app.editprofile.EditUserProfileScrollToTrigger
import app.editprofile.ProfileField
import app.editprofile.ProfilePageType
import app.editprofile.VisibilityRule
import app.extensions.copyListFromRealm
import app.interests2.GetAllInterests
import app.res.AppGlobals
import de.elmenex.messeapp.core.match.data.UserAnswer
import de.elmenex.messeapp.core.match.data.UserProfile
import model.InterestCategory
import model.QuestionOption
import javax.inject.Inject

/**
 * Determines which required profile fields are still unfilled and publishes the
 * resulting field status through [ProfilePageFilter.PageSelectionController].
 */
class ProfilePageFilter @Inject constructor(
    private val getUserQuestions: GetAllInterests
) {

    /**
     * Publishes the field status of the given profile pages to [_state].
     */
    inner class PageSelectionController(
        private val _state: MutableLiveData<EditUserProfilePageState>
    ) {

        /**
         * Pages from the last computation that still have an incomplete required item, in the
         * order requested. Both updateRequiredPages and publishState replace it.
         */
        private var pageItemsByType: Map<ProfilePageType, List<VisibilityRule>>? = emptyMap()

        fun hasPages() = checkNotNull(pageItemsByType) { "input not yet validated" }.isNotEmpty()

        /**
         * toMap keeps insertion order, so this is the first requested page with an incomplete
         * required item, or null.
         */
        val firstPageType get() = pageItemsByType?.keys?.firstOrNull()

        /**
         * Publishes only once the state already shows invalid input, and never sets a scroll
         * target.
         */
        fun showPage(pageType: ProfilePageType) {
            publishState(arrayOf(pageType), showMoreInvalidInputs = false)
        }

        /**
         * Recomputes which pages have unfilled required items and publishes their field status,
         * even when invalid input is not shown yet, and sets a scroll target on the first incomplete page.
         */
        fun forcePublishPages(vararg pageTypes: ProfilePageType) {
            publishState(pageTypes, showMoreInvalidInputs = true)
        }

        /**
         * Recomputes which pages have unfilled required items without publishing a new state.
         */
        fun updateRequiredPages(vararg pageTypes: ProfilePageType) {
            // Does nothing while the LiveData has no value; otherwise it only refreshes
            // pageItemsByType.
            val currentState = _state.value ?: return
            pageItemsByType = currentState.userProfile.getIncompleteRequiredItems(pageTypes.toList())
        }

        private fun publishState(pageTypes: Array<out ProfilePageType>, showMoreInvalidInputs: Boolean) {
            val currentState = _state.value
            // Leaves pageItemsByType untouched when there is no state, or when invalid input is
            // not shown yet and the caller is not forcing.
            if (currentState == null || (!currentState.showInvalidInput && !showMoreInvalidInputs)) return
            val pageItems = currentState.userProfile.getIncompleteRequiredItems(pageTypes.toList())
                .also { pageItemsByType = it }
            // Union of the incomplete rules of all requested pages; a visible field is flagged
            // when its rule is in this set.
            val missingItems = pageItems.values.flatten().toSet()
            // Hidden fields are left out, so positions below count visible fields only; user
            // question fields also carry the indices of out-of-range questions.
            val pageSelection = pageTypes.associateWith { pageType ->
                val items = pageType.fields.filter { !it.isHidden }.map { item ->
                    if (item is VisibilityRule.UserQuestions) {
                        ProfileField(
                            rule = item,
                            isSelected = item in missingItems,
                            options = collectSatisfiedIndices(currentState.userProfile.answers),
                        )
                    } else {
                        ProfileField(rule = item, isSelected = item in missingItems)
                    }
                }
                items
            }
            val shouldScroll = showMoreInvalidInputs && firstPageType != null
            val firstPageScrollItem = if (shouldScroll) {
                // On an Attributes page the target is the first out-of-range question index of its
                // first visible field. On other pages it is the position of the first flagged
                // visible field, which is -1 if none is flagged. A null index leaves no scroll
                // trigger.
                val index = if (firstPageType is ProfilePageType.Attributes) pageSelection[firstPageType]?.firstOrNull()?.options?.firstOrNull()
                    else pageSelection[firstPageType]?.indexOfFirst { it.isSelected }
                index
            } else null
            // Pages not passed to this call keep their previous status; the requested pages are
            // replaced entirely.
            val newVisibilityMap = currentState.fieldStatus.toMutableMap()
            newVisibilityMap.putAll(pageSelection)
            // Setting showInvalidInput makes later showPage calls publish too, and a null scroll
            // item clears any earlier trigger.
            _state.value = currentState.copy(
                showInvalidInput = true,
                fieldStatus = newVisibilityMap.toMap(),
                scrollToTrigger = firstPageScrollItem?.let {
                    // firstPageType is non-null here, since a scroll item only exists when
                    // shouldScroll held.
                    EditUserProfileScrollToTrigger(checkNotNull(firstPageType), it)
                },
            )
        }
    }

    /**
     * Collects the indices of the user questions whose number of given answers is outside the allowed range.
     */
    private fun collectSatisfiedIndices(answers: List<UserAnswer>): List<Int> =
        getUserQuestions.getAllInterests().mapIndexed { index, item ->
            val count = answers.filter { it.userQuestionId == item.id }.size
            // The minimum is capped at the number of predefined options of the question; without a
            // realm it stays as is. For example minAnswerCount 3 with 2 such options needs only 2
            // answers.
            val minCount = item.minAnswerCount.coerceAtMost(
                item.realm?.where(QuestionOption::class.java)?.equalTo("question.realmId", item.realmId)
                    ?.equalTo("userDefined", false)?.count()?.toInt() ?: Int.MAX_VALUE
            )
            val maxCount = item.maxAnswerCount
            // A maxCount of 0 means no upper limit: with min 2 and max 0, two answers drop the
            // index and one answer keeps it. Indices follow the order of getAllInterests.
            if (count >= minCount && (maxCount == 0 || count <= maxCount)) return@mapIndexed null
            index
        }.filterNotNull()

    /**
     * Determines whether the user has selected fewer interests within the match categories than required.
     */
    private fun <T> hasMissingInterests(
        selectedIds: Collection<T>,
        base: VisibilityRule.CountRequirement.MinCountBase,
    ): Boolean {
        // With no current activity or realm this list is empty, the cap below becomes 0 and the
        // result is false.
        val mandatoryIds = AppGlobals.cache.activityTracker().activity?.let { activity ->
            activity.realm?.where(InterestCategory::class.java)
                ?.equalTo("categoryTypeName", "MATCH")
                ?.findAll()
                ?.let { copyListFromRealm(it) }
                ?.map { it.categoryId }
        }.orEmpty()
        val countSelected = (selectedIds intersect mandatoryIds.toSet()).size
        val minRequired = (base as? VisibilityRule.CountRequirement.MinRequired)?.minCount ?: 0
        // Only selections within the MATCH categories count, and the requirement is capped at the
        // number of MATCH categories. For example, minCount 3 with 2 categories and 2 such
        // selections gives 2 < 2, which is false.
        return countSelected < minRequired.coerceAtMost(mandatoryIds.size)
    }

    /**
     * Determines whether the user has selected fewer items than required.
     */
    private fun <T> hasFewerThanMinimum(
        selectedIds: Collection<T>,
        base: VisibilityRule.CountRequirement.MinCountBase,
    ): Boolean {
        // A base other than MinRequired gives 0 and never reports missing; 2 languages with
        // minCount 3 reports true.
        val minRequired = (base as? VisibilityRule.CountRequirement.MinRequired)?.minCount ?: 0
        return selectedIds.size < minRequired.coerceAtMost(Int.MAX_VALUE)
    }

    /**
     * Member extension, so callable only with a ProfilePageFilter in scope. Only fields marked
     * isRequired are checked, and UserQuestions counts as incomplete when any question is out of
     * range.
     */
    fun UserProfile.getIncompleteRequiredItems(
        pageTypes: List<ProfilePageType>,
    ): Map<ProfilePageType, List<VisibilityRule>> {
        // The let turns an empty list into null so mapNotNull drops that page; a repeated page
        // type yields one entry.
        return pageTypes.mapNotNull { pageType ->
            // collect all items that are required but not filled out
            pageType.fields.filter { it.isRequired }.filter {  item ->
                when (item) {
                    is VisibilityRule.BackgroundPicture -> false
                    // The three object rules check firstName, lastName and logoUrl; text counts as
                    // unfilled when null, empty or blank.
                    VisibilityRule.AlwaysRequired -> firstName.isNullOrBlank()
                    VisibilityRule.AlwaysRequiredOther -> lastName.isNullOrBlank()
                    VisibilityRule.AlwaysOptional -> logoUrl.isNullOrBlank()
                    is VisibilityRule.JobTitle -> position.isNullOrBlank()
                    is VisibilityRule.Company -> company.isNullOrBlank()
                    is VisibilityRule.InfoText -> infotext.isNullOrBlank()
                    is VisibilityRule.Interests -> hasMissingInterests(interests, item.flag)
                    is VisibilityRule.UserQuestions -> collectSatisfiedIndices(answers).isNotEmpty()
                    is VisibilityRule.PreferredLanguages -> hasFewerThanMinimum(languages, item.flag)
                    is VisibilityRule.Favorites -> false
                    is VisibilityRule.Phone -> phone.isNullOrBlank()
                    is VisibilityRule.Street -> address.isNullOrBlank()
                    is VisibilityRule.AreaCode -> areaCode.isNullOrBlank()
                    is VisibilityRule.City -> city.isNullOrBlank()
                    is VisibilityRule.Country -> countryCode.isNullOrBlank()
                    is VisibilityRule.Facebook -> facebook.isNullOrBlank()
                    is VisibilityRule.Twitter -> twitter.isNullOrBlank()
                    is VisibilityRule.Instagram -> instagram.isNullOrBlank()
                    is VisibilityRule.Xing -> xing.isNullOrBlank()
                    is VisibilityRule.LinkedIn -> linkedin.isNullOrBlank()
                    is VisibilityRule.Youtube -> youtube.isNullOrBlank()
                    is VisibilityRule.Pinterest -> pinterest.isNullOrBlank()
                    is VisibilityRule.Tiktok -> tiktok.isNullOrBlank()
                    is VisibilityRule.Persona -> persona.isNullOrBlank()
                }
            }.let { listOfNotNull(it.ifEmpty { null }).ifEmpty { null } }?.map { pageType to it }
        }.flatten().toMap()
    }
}
