/*
 * Shows the contact page of the profile editor as a Compose screen hosted in a fragment. The
 * screen reads profile state from the activity-scoped EditUserProfileViewModel and sends every
 * edit back to it as a ProfileEditEvent. onCreateView builds an empty full-size ComposeView, and
 * onViewCreated fills it with content that observes viewModel.profile. Two pickers, registered as
 * fields, return the selected languages or a country code, and each result is turned into an
 * update event.
 */
package profile.attributes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import app.editprofile.ProfileEditEvent
import app.editprofile.ProfilePageType
import app.ui.AppTheme
import de.elmenex.messeapp.core.presentation.itempicker.PickItemContract
import de.elmenex.messeapp.core.presentation.itempicker.PickItemInput
import de.elmenex.messeapp.core.presentation.itempicker.PickItemsContract
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileViewModel

class EditUserProfileContactFragment():
    EditUserProfileContactFragmentBase()
{

    companion object {
        /**
         * Takes no arguments and sets no bundle; all data comes from the shared view model.
         */
        fun create(): EditUserProfileContactFragment {
            return EditUserProfileContactFragment()
        }
    }

    /**
     * Scoped to the activity, so this page and the other profile pages read and edit the same
     * state.
     */
    private val viewModel: EditUserProfileViewModel by activityViewModels()


    /**
     * Registered while the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is created. It is launched from onLanguagesClicked.
     */
    private val languagePicker: ActivityResultLauncher<PickItemInput> =
        registerForActivityResult(PickItemsContract()) { languages ->
            onLanguagesSelected(languages)
        }

    /**
     * Single-item picker used for the country; its one result is treated as a country code.
     */
    private val itemPicker: ActivityResultLauncher<PickItemInput> =
        registerForActivityResult(PickItemContract()) { countryCode ->
            onItemSelected(countryCode)
        }

    /**
     * Forwards the result unchanged, null included, inside a ContactDataUpdated event.
     */
    private fun onItemSelected(countryCode: String?) {
        viewModel.handle(ProfileEditEvent.ContactDataUpdated(countryCode = countryCode))
    }

    private fun onLanguagesSelected(languages: List<String>?) {
        // A null list sends no event, so the stored languages stay as they were.
        languages ?: return
        viewModel.handle(ProfileEditEvent.BasicDataUpdated(languages = languages))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With no context, null is returned and no view exists, so Android does not call
        // onViewCreated.
        val context = this.context ?: return null
        val view = ComposeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the view is not a ComposeView, no content is set.
        val composeView = view as? ComposeView ?: return
        // Ties disposal of the composition to the fragment's view lifecycle, so it is released
        // when the view is destroyed.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            AppTheme.ThemedContent {
                val uiState = viewModel.profile.observeAsState()
                val profile = uiState.value?.userProfile

                // Only the fields that belong to the contact page are shown here
                val fieldsToShow = remember(uiState.value?.fieldStatus) {
                    // Example: a fieldStatus of {Contact: [a, b], other page: [c]} yields [a, b].
                    derivedStateOf {
                        // When there is no state or no fieldStatus yet, no fields are shown.
                        val fieldStatus = uiState.value?.fieldStatus ?: return@derivedStateOf emptyList()
                        fieldStatus
                            .filterKeys { it is ProfilePageType.Contact }
                            .values
                            .flatten()
                    }
                }

                // Each value comes from the latest profile. With no profile, the values are null
                // and languages is empty. The country picker gets the current code as a one-item
                // list, or an empty list.
                EditUserProfileContactContent(
                    phone = profile?.phone,
                    languages = profile?.languages ?: emptyList(),
                    address = profile?.address,
                    areaCode = profile?.areaCode,
                    city = profile?.city,
                    country = profile?.countryCode,
                    fields = fieldsToShow.value,
                    onLanguagesClicked = {
                        languagePicker.launch(
                            PickItemInput.LanguagePickItemInput(
                                selectedItemIds = profile?.languages
                            )
                        )
                    },
                    onCountryClicked = {
                        itemPicker.launch(
                            PickItemInput.CountryPickItemInput(
                                selectedItemIds = listOfNotNull(profile?.countryCode)
                            )
                        )
                    },
                    onUpdated = { event -> viewModel.handle(event) },
                    scrollTo = uiState.value?.scrollToTrigger.let { trigger ->
                        if (trigger?.pageType is ProfilePageType.Contact) {
                            trigger
                        } else {
                            // A trigger for another page, or no trigger at all, becomes null, so
                            // this page does not scroll.
                            null
                        }
                    },
                    consumeScrollTrigger = {
                        viewModel.handle(it)
                    },
                )
            }
        }
    }
}
