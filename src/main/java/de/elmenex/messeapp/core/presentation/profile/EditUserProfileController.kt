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
     * Evaluated once per controller on first access, so a later login or logout is not reflected
     * until a new controller is created.
     */
    val pageType by lazy {
        if (BackendHelper.isLoggedInStored()) NameDisplayMode.FULL else NameDisplayMode.ANONYMOUS
    }

    /**
     * True only when no pages remain after every built page is marked as required on a fresh
     * PageSelectionController.
     */
    fun isValid(
        userProfile: UserProfile
    ): Boolean {
        // Uses the defaults: STREET mode and no standardized text.
        val pages = buildPages(userProfile = userProfile)
        val state = createState(userProfile, pages)
        val selectionController = de.elmenex.messeapp.core.presentation.profile.PageSelectionController(state)
        selectionController.updateRequiredPages(*pages.toTypedArray())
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

        // The Persona page is offered only when personas are enabled, the profile has no interests
        // and no persona yet, and the mode is STREET.
        val isPersonasEnabled =
            userProfile.interests.isEmpty() && personasParser.isPersonasEnabled() && userProfile.persona == null
                    && displayMode == EditUserProfilePageItem.DisplayMode.STREET

        val isStreet = displayMode == EditUserProfilePageItem.DisplayMode.STREET

        // The order pages are added here is the order they are returned, since the filters below
        // keep the order.
        when (pageType) {

            NameDisplayMode.ANONYMOUS -> {

                with(
                    modifier
                ) {
                    pages += ProfilePageType.Contact(contactLabel)
                    if (isPersonasEnabled) pages.add(ProfilePageType.Persona(personaLabel))
                    pages.add(ProfilePageType.Salutation(salutationLabel))
                    if (isStreet) pages.add(ProfilePageType.Street(streetLabel))
                }
            }

            NameDisplayMode.FULL -> {
                with(
                    modifier
                ) {
                    pages += ProfilePageType.Personal(
                        firstNameLabel,
                        lastNameLabel,
                        companyLabel,
                        departmentLabel,
                        positionLabel,
                        emailLabel,
                        phoneLabel
                    )
                    pages += ProfilePageType.Address(
                        addressLabel,
                        cityLabel,
                        countryCodeLabel,
                        postalCodeLabel,
                        regionLabel,
                        stateLabel
                    )
                    pages += ProfilePageType.Contact(contactLabel)
                    pages += ProfilePageType.Additional(
                        zipLabel,
                        countryLabel,
                        mobileLabel,
                        faxLabel,
                        websiteLabel,
                        notesLabel,
                        infoLabel,
                        extraLabel
                    )
                    if (isPersonasEnabled) pages.add(ProfilePageType.Persona(personaLabel))
                    pages.add(ProfilePageType.Salutation(salutationLabel))
                    if (isStreet) pages.add(ProfilePageType.Street(streetLabel))
                }
            }
        }


        // The result can be empty when every field on every page has isVisible true.
        return pages
            // Keep only pages with at least one field whose isVisible flag is false.
            .filter { page -> page.fields.any { it.isVisible.not() } }
            // If standardized text is enabled, only keep the contact and salutation pages.
            .filter {
                !useStandardizedText || it is ProfilePageType.Contact || it is ProfilePageType.Salutation
            }
    }

    /**
     * Only Phone rules get a visibility; every other rule yields null.
     */
    private fun resolveVisibility(
        field: VisibilityRule,
        person: ProfileEntity?,
    ): ProfileVisibility? {
        return when (field) {
            is VisibilityRule.Phone -> {
                // A null linked person, or one that is not visible, gives CONTACTS.
                if (person?.isVisible() == true) ProfileVisibility.WORLD else ProfileVisibility.CONTACTS
            }
            else -> null
        }
    }

    /**
     * Uses the same isVisible-false filter as buildPages, so each page maps to the same fields
     * that kept it in the list.
     */
    fun createState(
        userProfile: UserProfile,
        pageTypes: List<ProfilePageType>
    ): MutableLiveData<EditUserProfilePageState> {
        return MutableLiveData<EditUserProfilePageState>(
            EditUserProfilePageState(
                fieldStatus = pageTypes.associateWith { pageType ->
                    pageType.fields
                        .filter { it.isVisible.not() }
                        .map { field ->
                            ProfileField(
                                field = field,
                                visibility = resolveVisibility(field, userProfile.linkedPerson)
                            )
                        }
                },
                userProfile = userProfile
            )
        )

    }

}
