/*
 * Shows the basic-info page of a profile editor as Compose content inside a fragment. It reads
 * profile state from a view model shared with the activity and sends edits back to it as events
 * through handle. onCreateView supplies an empty ComposeView, and onViewCreated fills it once the
 * view exists. Tapping the profile icon opens the system photo picker directly, or, when a logo
 * URL is present, first asks whether to delete the image or pick another.
 */
package profile.attributes

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import app.editprofile.ProfileEditEvent
import app.editprofile.ProfilePageType
import app.res.ResourceIds
import app.ui.AppTheme
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileViewModel
import de.elmenex.messeapp.core.tools.AppUtils

class EditUserProfileBasicInfoFragment : EditUserProfileBasicInfoFragmentBase() {

    companion object {
        fun create(): EditUserProfileBasicInfoFragment = EditUserProfileBasicInfoFragment()
    }

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance and
     * its state.
     */
    private val viewModel: EditUserProfileViewModel by activityViewModels()

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created,
     * which result launchers require. Every picker result goes through onPhotoPicked.
     */
    private val photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        onPhotoPicked(uri)
    }

    // Offered when a profile image already exists: remove it or pick a new one
    private fun showImageSourceDialog() {
        // Shows nothing when the fragment is not attached to a context.
        val context = context ?: return
        val options = arrayOf<CharSequence>(
            AppUtils.resString(ResourceIds.profileImageDeleteOption),
            AppUtils.resString(ResourceIds.profileImageGalleryOption),
        )
        val builder = AlertDialog.Builder(context)
        builder.setTitle(ResourceIds.profileImageDialogTitle)
        // which is the index into options, so the array order fixes the mapping: 0 deletes the
        // image and 1 opens the picker. Any other index does nothing.
        builder.setItems(options) { _, which ->
            when (which) {
                0 -> {
                    viewModel.handle(ProfileEditEvent.ProfileImageDeleted(Unit))
                }
                1 -> {
                    photoPickerLauncher.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    )
                }
            }
        }
        builder.create().show()
    }

    private fun onPhotoPicked(uri: Uri?) {
        // A null uri means the user left the picker without choosing, so no event is sent.
        if (uri == null) return
        viewModel.handle(ProfileEditEvent.ProfileImageUpdated(uri))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The result of super is discarded. The view is always the ComposeView built here, or null
        // when there is no context.
        super.onCreateView(inflater, container, savedInstanceState)
        val context = context ?: return null
        val composeView = ComposeView(context)
        composeView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view as? ComposeView)?.apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
            // fragment's view rather than with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme.ThemedContent {
                    val state = viewModel.profile.observeAsState()
                    val profile = state.value?.userProfile
                    val fieldStatus = state.value?.fieldStatus
                    // Recomputed when fieldStatus changes. It keeps only the entries whose key is
                    // a BasicInfo page and flattens their lists into one list. For example,
                    // BasicInfo keys holding 2 and 3 fields give 5 fields, and a null status gives
                    // an empty list.
                    val visibleBasicFields by remember(fieldStatus) {
                        derivedStateOf {
                            val pageType = state.value?.fieldStatus
                            pageType?.filterKeys { it is ProfilePageType.BasicInfo }
                                ?.values?.flatten()
                                ?: emptyList()
                        }
                    }
                    EditUserProfileBasicInfoContent(
                        logoUrl = profile?.logoUrl,
                        headerText = profile?.email,
                        firstName = profile?.firstName,
                        lastName = profile?.lastName,
                        position = profile?.position,
                        company = profile?.company,
                        infoText = profile?.infotext,
                        fields = visibleBasicFields,
                        onProfileIconClicked = {
                            val hasLogo = profile?.logoUrl?.isNotEmpty() == true
                            if (hasLogo) {
                                showImageSourceDialog()
                            } else {
                                photoPickerLauncher.launch(
                                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                )
                            }
                        },
                        onTextInputUpdated = {
                            viewModel.handle(it)
                        },
                        scrollToTrigger = state.value?.scrollToTrigger
                            ?.takeIf { it.pageType is ProfilePageType.BasicInfo },
                        consumeScrollTrigger = { viewModel.handle(it) }
                    )
                }
            }
        }
    }
}
