/*
 * Builds the list of edit-profile pages for a user and checks whether that profile is complete.
 * buildPages reads field settings from the provider's profileState and chooses the full or
 * anonymous page set from pageType. It then drops pages with no visible field. isValid passes
 * those same pages to createState and to the PageSelectionController of inputValidator.
 * createState pairs each page with its non-hidden fields and resolves phone visibility from the
 * user's linked person.
 */
package de.elmenex.messeapp.core.presentation.profile

import androidx.lifecycle.MutableLiveData
import match.backend.BackendHelper
import de.elmenex.messeapp.core.match.data.UserProfile
import app.editprofile.EditUserProfilePageState
import app.editprofile.NameDisplayMode
import app.editprofile.ProfileField
import app.editprofile.ProfilePageType
import app.editprofile.ProfileSettingsProvider
import app.editprofile.ProfileVisibility
import app.editprofile.VisibilityRule
import javax.inject.Inject
import app.model3.ProfileEntity
import personas.PersonasParser

class EditUserProfileController @Inject constructor(
    private val getEditUserProfileConfig: ProfileSettingsProvider,
    private val personasParser: PersonasParser,
    private val inputValidator: ProfilePageFilter,
) {

    /**
     * Lazy, so the stored-login check runs once on first access; later login changes do not switch
     * this controller between FULL and ANONYMOUS.
     */
    val pageType by lazy {
        if (BackendHelper.isLoggedInStored()) NameDisplayMode.FULL else NameDisplayMode.ANONYMOUS
    }

    fun isValid(
        userProfile: UserProfile
    ): Boolean {
        val pages = buildPages(userProfile = userProfile)
        val state = createState(userProfile, pages)
        // The selection controller is built from the same pages and state, so it sees exactly the
        // fields buildPages kept.
        val selectionController = inputValidator.PageSelectionController(state)
        selectionController.updateRequiredPages(*pages.toTypedArray())
        // Valid only when the selection controller has no pages left after being given every built
        // page.
        return !selectionController.hasPages()
    }

    /**
     * Builds the pages of the profile.
     *
     * @param displayMode The DisplayMode to determine which pages to show or hide for the user profile.
     */
    fun buildPages(
        displayMode: EditUserProfilePageItem.DisplayMode = EditUserProfilePageItem.DisplayMode.STREET,
        useStandardizedText: Boolean = false,
        userProfile: UserProfile
    ): List<ProfilePageType> {
        val pages = mutableListOf<ProfilePageType>()

        val modifier = getEditUserProfileConfig.profileState

        // All four must hold. Example: an empty interest list, personas enabled and no persona,
        // but a mode other than STREET, gives false, so no Persona page is added.
        val isPersonasEnabled =
            userProfile.interests.isEmpty() && personasParser.isPersonasEnabled() && userProfile.persona == null
                    && displayMode == EditUserProfilePageItem.DisplayMode.STREET

        val isStreet = displayMode == EditUserProfilePageItem.DisplayMode.STREET

        when (pageType) {

            NameDisplayMode.ANONYMOUS -> {

                with(
                    modifier
                ) {
                    pages += ProfilePageType.Attributes(userQuestions)
                    // The copy clears isHidden so the Persona page has a visible field and
                    // survives the not-hidden filter below, whatever the configured setting is.
                    if (isPersonasEnabled) pages.add(ProfilePageType.Persona(persona.copy(isHidden = false)))
                    pages.add(ProfilePageType.InterestsExhibitors(favorites))
                    if (isStreet) pages.add(ProfilePageType.Interests(interests))
                }
            }

            NameDisplayMode.FULL -> {
                with(
                    modifier
                ) {
                    // Three of the entries are fixed VisibilityRule values rather than configured
                    // fields, so the filter cannot drop BasicInfo for them unless their isHidden
                    // is true.
                    pages += ProfilePageType.BasicInfo(
                        VisibilityRule.AlwaysOptional,
                        backgroundPicture,
                        VisibilityRule.AlwaysRequired,
                        VisibilityRule.AlwaysRequiredOther,
                        jobTitle,
                        company,
                        infoText,
                    )
                    pages += ProfilePageType.Contact(preferredLanguages, phone, street, areaCode, city, country)
                    pages += ProfilePageType.Attributes(userQuestions)
                    pages += ProfilePageType.Socials(facebook, twitter, instagram, xing, linkedIn, youtube, pinterest, tiktok)
                    // The FULL set repeats the ANONYMOUS pages in the same order after BasicInfo,
                    // Contact and Socials, but places Attributes before Socials.
                    if (isPersonasEnabled) pages.add(ProfilePageType.Persona(persona.copy(isHidden = false)))
                    pages.add(ProfilePageType.InterestsExhibitors(favorites))
                    if (isStreet) pages.add(ProfilePageType.Interests(interests))
                }
            }
        }


        // The result can be empty when every field on every page is hidden.
        return pages
            // Keep only pages with at least one field that is not hidden.
            .filter { page -> page.fields.any { it.isHidden.not() } }
            // If standardized text is enabled, only keep the user-question and favorites pages.
            .filter {
                // Example: FULL mode with useStandardizedText true and every page visible leaves
                // only Attributes and InterestsExhibitors, in that order.
                !useStandardizedText || it is ProfilePageType.Attributes || it is ProfilePageType.InterestsExhibitors
            }
    }

    /**
     * Only Phone rules get a visibility. It is WORLD when the linked person is visible and
     * CONTACTS when that person is null or not visible. Every other rule returns null.
     */
    private fun resolveVisibility(
        field: VisibilityRule,
        person: ProfileEntity?,
    ): ProfileVisibility? {
        return when (field) {
            is VisibilityRule.Phone -> {
                if (person?.visible == true) ProfileVisibility.WORLD else ProfileVisibility.CONTACTS
            }
            else -> null
        }
    }

    /**
     * Uses the same not-hidden filter as buildPages, so each page maps to the same fields
     * that kept it in the list.
     */
    fun createState(
        userProfile: UserProfile,
        pageTypes: List<ProfilePageType>
    ): MutableLiveData<EditUserProfilePageState> {
        // Each call returns a new LiveData. associateWith keeps the order of pageTypes, and a
        // repeated page type keeps only its last mapping.
        return MutableLiveData<EditUserProfilePageState>(
            EditUserProfilePageState(
                fieldStatus = pageTypes.associateWith { pageType ->
                    pageType.fields
                        .filter { it.isHidden.not() }
                        .map { field ->
                            ProfileField(
                                rule = field,
                                visibility = resolveVisibility(field, userProfile.linkedPerson)
                            )
                        }
                },
                userProfile = userProfile
            )
        )

    }

}
