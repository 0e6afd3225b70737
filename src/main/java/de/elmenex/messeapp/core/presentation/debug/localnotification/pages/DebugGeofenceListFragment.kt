/*
 * Lists the geofences from the inherited view model's state in Compose. A tap on a geofence
 * navigates to that geofence's detail page, passing only its id.
 */
package de.elmenex.messeapp.core.presentation.debug.localnotification.pages

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.geofence.navigation.LocalNotificationDebugDirections
import app.debug.notifications.DebugGeofenceListContent
import app.ui.ThemedContent

class DebugGeofenceListFragment : ComposeDebugPageFragment() {

    companion object {
        fun newInstance() = DebugGeofenceListFragment().apply {
            arguments = bundleOf()
        }
    }

    override fun bindCompose(composeView: ComposeView) {
        // This lambda is built once per bindCompose call, outside setContent, so recompositions
        // reuse the same instance. The tapped id goes into the generated directions, and
        // navigation runs through this fragment's NavController.
        val onGeofenceClick = { geofenceId: String ->
            val navDirections: NavDirections =
                LocalNotificationDebugDirections.toGeofenceDetails(geofenceId)
            findNavController().navigate(navDirections)
        }
        composeView.setContent {
            val uiState = viewModel.state.collectAsState()
            ThemedContent {
                DebugGeofenceListContent(
                    uiState.value.data.geofences,
                    onGeofenceClick
                )
            }
        }
    }
}
