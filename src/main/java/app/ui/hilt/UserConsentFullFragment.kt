/*
 * Builds its view as a ComposeView: the view model's state LiveData feeds UserConsentContent, and
 * user input goes back through viewModel.onEvent. Separately, onViewCreated collects the view
 * model's events and closes the host activity on ScreenState.Finish. Both paths use the same view
 * model, which is scoped to this fragment.
 */
package app.ui.hilt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.consent4.ScreenState
import app.ui.AppTheme
import de.elmenex.messeapp.core.feature.userconsent.UserConsentViewModel
import kotlinx.coroutines.launch
import userconsent.components.UserConsentContent

/**
 * The consent documents as a full page; the hosting activity finishes when the flow is done.
 */
class UserConsentFullFragment : Fragment() {

    private val viewModel: UserConsentViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the
            // composition ends when the view is destroyed, not when it is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    val state by viewModel.state.observeAsState()
                    UserConsentContent(state, viewModel::onEvent)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view lifecycle's scope, so collection stops when the view is destroyed and
        // starts again with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { if (it is ScreenState.Finish) activity?.finish() }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = UserConsentFullFragment()
    }
}
