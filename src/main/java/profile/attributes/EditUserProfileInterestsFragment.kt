/*
 * Shows the profile interests editing page in Compose inside a fragment and sends each interest
 * tap to the shared profile view model. The profile view model is scoped to the activity and
 * supplies the selected ids, field status and scroll trigger. The interests view model is scoped
 * to this fragment and supplies the list of interests. onCreateView returns an empty ComposeView
 * and onViewCreated fills it, so content is set only after the view exists.
 */
package profile.attributes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.editprofile.ProfileEditEvent
import app.editprofile.ProfilePageType
import app.editprofile.VisibilityRule
import app.ui.AppTheme
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileViewModel
import de.elmenex.messeapp.core.presentation.profile.pages.EditUserProfileInterestsViewModel

class EditUserProfileInterestsFragment : EditUserProfileInterestsFragmentBase() {

    /**
     * Scoped to the host activity, so every page of the profile editor reads and updates the same
     * profile state through it.
     */
    private val profileViewModel: EditUserProfileViewModel by activityViewModels()

    /**
     * ownerProducer returning this ties the view model to this fragment, so the interests list
     * lives only as long as this page.
     */
    private val interestsViewModel: EditUserProfileInterestsViewModel by viewModels(
        ownerProducer = { this }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view from the base class is not used, and the result is null when the fragment has
        // no context.
        super.onCreateView(inflater, container, savedInstanceState)
        return context?.let {
            ComposeView(it).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view as? ComposeView)?.apply {
            // Disposing on the view tree lifecycle ends the composition with the fragment's view
            // rather than the fragment, so it is rebuilt if the view is recreated.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                AppTheme.ThemedContent {
                    val profileData = profileViewModel.profile.observeAsState()
                    val interestsData = interestsViewModel.interests.observeAsState()

                    // Status of the interests field on the interests page, if present
                    val interestFieldStatus by remember(profileData.value?.fieldStatus) {
                        // Keyed on the fieldStatus map, so the search reruns only when that map
                        // changes and takes the first matching field across all Interests pages.
                        derivedStateOf {
                            profileData.value?.fieldStatus
                                ?.filter { it.key is ProfilePageType.Interests }
                                ?.flatMap { (_, fields) -> fields }
                                ?.firstOrNull { it.rule is VisibilityRule.Interests }
                        }
                    }
                    val minRequired by remember(interestFieldStatus) {
                        derivedStateOf {
                            val interestsVisibilityRule = interestFieldStatus
                                ?.rule as? VisibilityRule.Interests
                            // Falls back to 0 when there is no field, the rule is not Interests,
                            // or the flag is not MinRequired; a MinRequired flag with minCount 3
                            // yields 3.
                            val minRequiredCount = (interestsVisibilityRule?.flag
                                    as? VisibilityRule.CountRequirement.MinRequired)
                            minRequiredCount?.minCount ?: 0
                        }
                    }

                    // selectedCount receives the minimum required count, not the size of
                    // selectedInterestIds.
                    EditUserProfileInterestsContent(
                        interests = interestsData.value ?: emptyList(),
                        selectedInterestIds = profileData.value?.userProfile?.interests
                            ?: emptySet(),
                        selectedCount = minRequired,
                        isHeaderSelected = interestFieldStatus?.isSelected ?: false,
                        onClickInterest = { profileInterestId ->
                            profileViewModel.handle(
                                ProfileEditEvent.InterestClicked(
                                    interestId = profileInterestId
                                )
                            )
                        },
                        scrollToTrigger = profileData.value?.scrollToTrigger?.takeIf {
                            // Triggers aimed at other pages are dropped here, so this page scrolls
                            // only for its own; the content returns the event through handle to
                            // consume it.
                            it.pageType is ProfilePageType.Interests
                        },
                        consumeScrollTrigger = { event ->
                            profileViewModel.handle(event)
                        },
                    )
                }
            }
        }
    }

    companion object {
        fun create(): EditUserProfileInterestsFragment = EditUserProfileInterestsFragment()
    }
}
