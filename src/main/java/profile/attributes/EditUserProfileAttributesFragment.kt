/*
 * Hosts a Compose screen for editing profile attributes inside a fragment. onCreateView returns a
 * full-size ComposeView, and onViewCreated fills it with content only if the view really is that
 * ComposeView. The composable observes profile page state and answers from the activity-scoped
 * view model and questions from the fragment-scoped one. It derives selection, error and scroll
 * arguments from them and routes every user callback back to the activity-scoped view model's
 * handle.
 */
package profile.attributes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.editprofile.AttributeQuestion
import app.editprofile.EditUserProfilePageState
import app.editprofile.ProfileField
import app.editprofile.ProfilePageType
import app.editprofile.VisibilityRule
import app.ui.AppTheme
import de.elmenex.messeapp.core.match.data.UserAnswer
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileViewModel
import de.elmenex.messeapp.core.presentation.profile.pages.EditUserProfileAttributesViewModel

class EditUserProfileAttributesFragment : EditUserProfileAttributesFragmentBase() {

    companion object {
        fun create() = EditUserProfileAttributesFragment()
    }

    /**
     * Activity scope lets this fragment share profile state with other fragments of the same
     * activity, while the attributes view model lives only as long as this fragment.
     */
    private val profileViewModel by activityViewModels<EditUserProfileViewModel>()
    private val attributesViewModel by viewModels<EditUserProfileAttributesViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // When the fragment has no context, no view is created, so onViewCreated never runs.
        val context = context ?: return null
        return ComposeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val composeView = view as? ComposeView ?: return

        // Disposes the composition when the view tree's lifecycle is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            AppTheme {
                AttributesContent()
            }
        }
    }

    @Composable
    private fun AttributesContent() {
        // observeAsState yields null until each LiveData has a value, so every value derived below
        // tolerates null.
        val profileState = profileViewModel.profile.observeAsState()
        val questionState = attributesViewModel.questions.observeAsState()
        val multiSelectState = profileViewModel.answers.observeAsState()

        val profile = profileFrom(profileState)
        val questions = unwrapAnswers(questionState)
        val multiSelection = unwrapSelections(multiSelectState)

        // First user-questions field among the attributes pages
        val selectedQuestion = remember(profile?.fieldStatus) {
            // Re-created when fieldStatus changes. Entries keyed by Attributes pages are
            // flattened, and the first field whose rule is UserQuestions is taken. If none
            // matches, errorIndices becomes null.
            derivedStateOf {
                unwrapProfile(profileState)?.fieldStatus
                    ?.filterKeys { it is ProfilePageType.Attributes }?.values?.flatten()
                    ?.firstOrNull { it.rule is VisibilityRule.UserQuestions }
            }
        }
        val selectedAnswer = unwrapSelectedAnswer(selectedQuestion)
        val allByUser = profile?.userProfile?.answers
        // Answers with option ids 3, null and 7 give activeIds of 3 and 7.
        val activeIds = allByUser?.mapNotNull { it.userAnswerOptionId } ?: emptyList()
        // Keeps only answers that carry a value, or an empty list when the profile or its answers
        // are missing.
        val allByExhibitor = allByUser?.filter { it.value != null } ?: emptyList()
        // A scroll trigger aimed at another page type is dropped to null.
        val scroll = unwrapProfile(profileState)?.scrollToTrigger?.takeIf { it.pageType is ProfilePageType.Attributes }

        // allCustomAttributes appends the observed answers to the valued answers without removing
        // duplicates.
        EditUserProfileAttributesContent(
            selectedAttributeIds = activeIds,
            selectedCustomAttributes = allByExhibitor,
            allCustomAttributes = allByExhibitor + multiSelection.orEmpty(),
            questions = questions.orEmpty(),
            errorIndices = selectedAnswer?.options,
            scrollTo = scroll,
            onClickAnswerOption = { profileViewModel.handle(it) },
            onClearText = { profileViewModel.handle(it) },
            onUpdated = { profileViewModel.handle(it) },
            consumeScrollTrigger = { profileViewModel.handle(it) },
        )
    }

    /**
     * Both this helper and the unwrap helpers below just return the State's current value.
     */
    private fun profileFrom(state: State<EditUserProfilePageState?>) = unwrapProfile(state)

    private fun unwrapProfile(state: State<EditUserProfilePageState?>) =
        state.value

    private fun unwrapAnswers(state: State<List<AttributeQuestion>?>) =
        state.value

    private fun unwrapSelections(state: State<List<UserAnswer>?>) =
        state.value

    private fun unwrapSelectedAnswer(state: State<ProfileField?>) =
        state.value
}
