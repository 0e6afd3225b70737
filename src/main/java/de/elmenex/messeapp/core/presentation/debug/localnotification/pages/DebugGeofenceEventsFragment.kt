package de.elmenex.messeapp.core.presentation.debug.localnotification.pages

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import app.debug.notifications.DebugGeofenceEventList
import app.res.ResourceIds
import app.ui.AppTheme
import debug.geofence.DebugMenuEvent

/**
 * Debug screen listing the recorded geofence events, with a menu action to clear them.
 */
class DebugGeofenceEventsFragment : ComposeDebugPageFragment(), MenuProvider {

    override fun bindCompose(composeView: ComposeView) = composeView.setContent {
        // Collected as Compose state, so the event list recomposes whenever the model publishes
        // new geofence events.
        val uiState by viewModel.state.collectAsState()
        AppTheme.ThemedContent {
            DebugGeofenceEventList(uiState.data.geofenceEvents)
        }
    }

    /**
     * Adds the "Clear events" action to the toolbar.
     */
    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater
    ) {
        // The same item id is checked in onMenuItemSelected. Changing one without the other leaves
        // the tap handled by the else branch, which does nothing.
        menu.add(
            Menu.NONE,
            239478,
            Menu.NONE,
            "Clear events"
        ).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Bound to viewLifecycleOwner at RESUMED, so the menu action exists only while the view is
        // resumed and goes away when the view is destroyed.
        activity.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        return super.onCreateView(inflater, group, bundle)
    }

    /**
     * Asks for confirmation before clearing the geofence events when the menu item is tapped.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            239478 -> {
                showClearEventsDialog()
                false
            }
            else -> false
        }
    }

    private fun showClearEventsDialog() {
        // Without an attached context no dialog can be built, so the tap is ignored.
        val context = context ?: return
        AlertDialog.Builder(context)
            .setTitle("Clear geofence events?")
            .setMessage("It will clear this list and has otherwise no effect.")
            .setPositiveButton("Clear", ::onClearConfirmed)
            .setNegativeButton(ResourceIds.cancelLabel, ::onClearCancelled)
            .show()
    }

    // Sends the clear event to the model once the user confirmed clearing the geofence events.
    private fun onClearConfirmed(
        dialog: DialogInterface,
        which: Int
    ) = viewModel.onEvent(DebugMenuEvent.ScheduleAllClicked)

    // Nothing to do; the dialog closes itself.
    private fun onClearCancelled(
        dialog: DialogInterface,
        which: Int
    ) = Unit

    companion object {
        /**
         * Sets an empty arguments bundle up front, so arguments is never null for this fragment.
         */
        fun newInstance() = DebugGeofenceEventsFragment().also { fragment ->
            fragment.arguments = bundleOf()
        }
    }

}
