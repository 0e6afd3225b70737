/*
 * Shows the social-media section of a user-profile editor as a Compose screen inside a fragment.
 * onCreateView only creates an empty full-size ComposeView, and onViewCreated then fills it with
 * content. The content observes the profile LiveData of a view model shared across the activity
 * and passes the social fields, plus the field statuses for the Socials page, to
 * EditUserProfileSocialsContent. Edits and scroll-trigger consumption both go back through
 * viewModel::handle.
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
import app.editprofile.ProfilePageType
import app.ui.AppTheme
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileViewModel

class EditUserProfileSocialsFragment : EditUserProfileSocialsFragmentBase() {

    /**
     * Scoped to the activity, so other fragments of the same activity get this same view model and
     * its profile state.
     */
    private val viewModel by activityViewModels<EditUserProfileViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment has no context, no view is created, so onViewCreated is not called.
        val context = context ?: return null
        return ComposeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val composeView = view as? ComposeView ?: return

        composeView.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it ends
            // with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    val profilePage by viewModel.profile.observeAsState()
                    val userProfile = profilePage?.userProfile

                    // Keyed on the fieldStatus map, so the filtered list is rebuilt whenever the
                    // view model publishes a new map.
                    val fieldStatuses by remember(profilePage?.fieldStatus) {
                        derivedStateOf {
                            // Example: keys Socials→[a,b] and another page→[c] give [a,b]; a null
                            // profile gives an empty list.
                            profilePage?.fieldStatus
                                ?.filterKeys { it is ProfilePageType.Socials }
                                ?.flatMap { it.value }
                                .orEmpty()
                        }
                    }

                    EditUserProfileSocialsContent(
                        fields = fieldStatuses,
                        twitter = userProfile?.twitter,
                        facebook = userProfile?.facebook,
                        instagram = userProfile?.instagram,
                        xing = userProfile?.xing,
                        linkedin = userProfile?.linkedin,
                        youtube = userProfile?.youtube,
                        pinterest = userProfile?.pinterest,
                        tiktok = userProfile?.tiktok,
                        onUpdated = viewModel::handle,
                        scrollToTrigger = profilePage?.scrollToTrigger?.takeIf { it.pageType is ProfilePageType.Socials },
                        consumeScrollTrigger = viewModel::handle
                    )
                }
            }
        }
    }

    companion object {
        fun create() = EditUserProfileSocialsFragment()
    }
}
