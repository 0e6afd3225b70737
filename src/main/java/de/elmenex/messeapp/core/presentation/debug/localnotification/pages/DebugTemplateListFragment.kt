/*
 * Renders the templates from the view model's state in Compose. Two per-template actions become
 * view model events: scheduling a notification after a delay, and clearing that template's usage.
 */
package de.elmenex.messeapp.core.presentation.debug.localnotification.pages

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import debug.geofence.DebugMenuEvent
import app.debug.notifications.DebugTemplateListContent
import app.ui.ThemedContent

class DebugTemplateListFragment : ComposeDebugPageFragment() {

    companion object {
        fun newInstance() = DebugTemplateListFragment().apply {
            arguments = bundleOf()
        }
    }

    override fun bindCompose(composeView: ComposeView) {
        composeView.setContent {
            val uiState = viewModel.state.collectAsState()
            ThemedContent {
                // The second argument forwards a template id and delay as OnScheduleNotification.
                // The trailing lambda is the clear-usage callback and receives only the template
                // id.
                DebugTemplateListContent(
                    uiState.value.data.templates,
                    { templateId, delayTime ->
                        viewModel.onEvent(
                            DebugMenuEvent.OnScheduleNotification(
                                templateId, delayTime
                            )
                        )
                    }
                ) { templateId ->
                    viewModel.onEvent(
                        DebugMenuEvent.OnClearTemplateUsageClicked(
                            templateId
                        )
                    )
                }
            }
        }
    }
}
