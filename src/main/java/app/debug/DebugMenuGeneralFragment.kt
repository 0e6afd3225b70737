/*
 * Shows the general debug menu screen in Compose, with navigation and switch items from the view
 * model's state; switch clicks go back to the view model as events.
 */
package app.debug

import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.ui.AppTheme
import debugmenu2.DebugMenuEvent

class DebugMenuGeneralFragment : InjectableListFragment() {

    override fun configureComposeView(composeView: ComposeView) = composeView.setContent {
        AppTheme.ThemedContent {
            // This is null until the state LiveData first emits, so both item lists start as null.
            val viewState by viewModel().state.observeAsState()

            DebugMenuGeneralContent(
                    navigationItems = viewState?.navigationGeneralItems,
                    switchItems = viewState?.switchGeneralItems
            ) {
                // The clicked switch item is sent as it is, with no local toggle.
                viewModel().onEvent(event = DebugMenuEvent.OnSwitchClicked(item = it))
            }
        }
    }

    companion object {
        fun newInstance() = DebugMenuGeneralFragment().apply {
            arguments = bundleOf()
        }
    }
}
