/*
 * Acts as the first stop of the profile navigation. In TABS mode with a stored login, it shows a
 * loading layout, checks local consent in a coroutine, and then either opens the editor or shows a
 * blocking error dialog. In every other case it opens the editor at once. The coroutine scope
 * belongs to this fragment and is cancelled in onDestroy.
 */
package de.elmenex.messeapp.core.presentation.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.LoadingStateBinding
import app.coroutines.createScope
import de.elmenex.di.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import match.backend.BackendHelper

class LoadingEditUserProfileFragment :
    InjectableLoadingEditUserProfileFragment(),
    CoroutineScope by createScope("LoadingEditUserProfileFragment") {

    val navArgs: LoadingEditUserProfileFragmentArgs by navArgs()

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent view is still created on the tabs path, but only the non-tab path returns it.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (shouldUseTabs()) {
            val loadingBinding = LoadingStateBinding.inflate(inflater, container, false)
            // The callback runs only after the launched coroutine has read the consent flag.
            updateUserProfile {
                if (it) {
                    navigateToEditProfile()
                } else {
                    showErrorDialog()
                }
            }
            return loadingBinding.root
        } else {
            navigateToEditProfile()
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops a pending check from navigating or showing the dialog after
        // the fragment is destroyed.
        cancel()
    }

    /**
     * For example, STREET gives false whether or not the user is logged in, and TABS without a
     * stored login also gives false.
     */
    private fun shouldUseTabs() = when {
        navArgs.displayMode == EditUserProfilePageItem.DisplayMode.TABS && BackendHelper.isLoggedInStored() -> true
        else -> false
    }

    private fun navigateToEditProfile() {
        findNavController().navigate(
            R.id.editUserProfileFragment,
            navArgs.toBundle()
        )
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(requireContext()).setTitle(R.string.failed_to_set_up_profile)
            .setMessage(R.string.profile_setup_error_won_t_be_able_to_modify_later)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> activity?.finish() }.show()
    }

    private fun updateUserProfile(callback: (success: Boolean) -> Unit) {
        launch {
            // Success means exactly that local consent is present.
            callback(BackendHelper.hasLocalConsent())
        }
    }
}
