/*
 * Inflates a view with two click targets. Tapping showMore sends a ContinuePermission action to
 * the PermissionCoordinatorViewModel. btnShowMore is shown only when the show_more_text string is
 * non-empty, and its clicks do nothing.
 */
package app.bluetooth

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import app.binding.ShowMoreBinding
import permission2.PermissionAction
import de.elmenex.di.R
import app.permission.viewmodel.PermissionCoordinatorViewModel

class ShowMoreFragment : Fragment() {
    /**
     * Scoped to the hosting activity through activityViewModels, so this fragment shares one
     * instance with the activity rather than getting its own.
     */
    private val viewModel: PermissionCoordinatorViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = ShowMoreBinding.inflate(inflater, container, false)
        binding.showMore.setOnClickListener(::onShowMoreClick)

        // With an empty resource string the button is gone and takes no layout space.
        binding.btnShowMore.isGone = !hasText()
        binding.btnShowMore.setOnClickListener(::onPlaceholderClick)

        return binding.root
    }

    private fun hasText(): Boolean {
        val prefix = getString(R.string.show_more_text)
        return prefix.isNotEmpty()
    }

    private fun onShowMoreClick(v: View) {
        viewModel.onEvent(PermissionAction.ContinuePermission)
    }

    /**
     * Registering this listener makes the button clickable, so taps on it are consumed here.
     */
    private fun onPlaceholderClick(v: View) {
        // Consumes the click without any action.
    }
}
