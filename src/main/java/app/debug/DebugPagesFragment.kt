/*
 * A debugging bottom sheet that renders the pages tab in Compose, inside AppTheme, from the view
 * model's observed state.
 */
package app.debug

import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.ui.AppTheme

class DebugPagesFragment : InjectableSheetFragment() {

    companion object {
        fun newInstance() = DebugPagesFragment().apply {
            arguments = bundleOf()
        }
    }

    override fun configureComposeView(composeView: ComposeView) {
        composeView.setContent {
            AppTheme.ThemedContent {
                // This is null until the LiveData first emits, so PagesTab first receives null
                // pages.
                val state = viewModel().state.observeAsState().value

                PagesTab(state?.pages)
            }
        }
    }
}
