package de.elmenex.messeapp.core.presentation.debug.localnotification.pages

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs
import app.debug.notifications.DebugGeofenceDetailsFragmentArgs
import app.debug.notifications.DebugGeofenceDetailsContent
import app.ui.AppTheme
import debug.geofence.DebugMenuEvent

/**
 * Debug screen showing a single geofence together with its notification templates.
 */
class DebugGeofenceDetailsFragment : ComposeDebugPageFragment() {
    /**
     * Resolved lazily from the fragment arguments, so reading it before arguments are set throws.
     */
    val navArgs: DebugGeofenceDetailsFragmentArgs by navArgs()

    override fun bindCompose(composeView: ComposeView) = composeView.setContent {
        // Collected as Compose state, so every new uiState recomposes the screen with the current
        // geofence and templates.
        val uiState by viewModel.state.collectAsState()
        AppTheme.ThemedContent {
            // A map lookup yields null for an id missing from the current state, and the geofence
            // is passed on as null then.
            DebugGeofenceDetailsContent(
                // Geofence from the UI state matching the id passed as navigation argument
                geofence = uiState.data.geofenceMap[navArgs.geofenceId],
                // Templates belonging to this geofence, empty if none are known
                templates = uiState.data.templatesByGeofenceIdMap[navArgs.geofenceId] ?: emptyList(),
                // Schedules a notification for the selected template
                onScheduleClick = { templateId, triggerAfterSeconds ->
                    viewModel.onEvent(DebugMenuEvent.OnScheduleNotification(templateId, triggerAfterSeconds))
                },
                // Clears the recorded usage of the given template
                onClearClick = { templateId ->
                    viewModel.onEvent(DebugMenuEvent.OnClearTemplateUsageClicked(templateId))
                }
            )
        }
    }

    override fun getToolbarTitle(): String = "Geofence Details"

    companion object
}
