/*
 * Shows the debug menu's app-state screen in Compose inside the app theme. It passes four item
 * groups from the view model's state to showAppState, and sends each edit back to the view model
 * as an event.
 */
package app.debug

import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.ui.AppTheme
import debugmenu2.DebugMenuEvent

class DebugMenuAppStateFragment : InjectableFragment() {

    override fun configureComposeView(composeView: ComposeView) = composeView.setContent {
        AppTheme.ThemedContent {
            // Without an initial value, observeAsState gives null until the LiveData emits, so
            // every item group below is null on the first composition.
            val viewState by viewModel().state.observeAsState()

            // Every edit is passed on unchanged as one OnInputChanged event holding the item, its
            // initial value and the changed value.
            showAppState(
                    editableItems = viewState?.editableAppStateItems,
                    generalItems = viewState?.generalAppStateItems,
                    settingsItems = viewState?.settingsAppStateItems,
                    deviceItems = viewState?.deviceAppStateItems,
            ) { editableItem, initialValue, changedValue ->
                viewModel().onEvent(
                        DebugMenuEvent.OnInputChanged(
                                editableItem = editableItem,
                                initialValue = initialValue,
                                changedValue = changedValue
                        )
                )
            }
        }
    }

    companion object {
        fun newInstance() = DebugMenuAppStateFragment().apply {
            arguments = bundleOf()
        }
    }
}
