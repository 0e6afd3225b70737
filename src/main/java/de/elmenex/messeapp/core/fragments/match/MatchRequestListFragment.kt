/*
 * Hosts the match-request list as a Compose screen inside a fragment and passes search-field text
 * to the view model. onCreateView returns an empty full-size ComposeView, and onViewCreated then
 * sets its disposal strategy and themed content. View model effects come back as toasts while the
 * view is resumed.
 */
package de.elmenex.messeapp.core.fragments.match

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.res.ResourceIds
import app.ui.ThemedContent
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView
import kotlinx.coroutines.launch
import de.elmenex.messeapp.core.fragments.BasePageFragment

class MatchRequestListFragment :
    BasePageFragment(),
    MaterialSearchView.SearchQueryListener {
    /// MatchRequest ViewModel
    val viewModel by viewModels<MatchRequestListViewModel>(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Returning null when detached means no view is created, so onViewCreated is never called.
        val context = context ?: return null
        return ComposeView(context).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
        }
    }

    fun configureComposeView(composeView: ComposeView) {
        composeView.setContent {
            ThemedContent {
                MatchRequestListContent(viewModel)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        observeViewEffect()
        (view as? ComposeView)?.let {
            // Ties disposal of the composition to the view lifecycle rather than to window
            // detachment.
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            configureComposeView(it)
        }
    }

    /**
     * Launches a coroutine to observe UI effects
     */
    private fun observeViewEffect() =
        lifecycleScope.launch {
            // Collection stops on pause and restarts on resume, so effects are handled only while
            // the screen is in front.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.actionFlow
                    .collect {
                        when (it) {
                            MatchRequestState.RequestFailed -> showToast()
                        }
                    }
            }
        }

    override fun onQueryTextChange(query: String?): Boolean {
        // Every text change, including a null query, is sent as its own SearchEvent.
        viewModel.handleEvent(MatchRequestListEvent.SearchEvent(query))
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting does nothing extra because filtering already follows each text change.
        return true
    }

    private fun showToast() {
        Toast.makeText(context, ResourceIds.requestFailedMessage, Toast.LENGTH_SHORT).show()
    }
}
