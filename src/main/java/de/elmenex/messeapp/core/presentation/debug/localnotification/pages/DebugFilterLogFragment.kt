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
import app.debug.notifications.DebugLogList
import app.res.ResourceIds
import app.ui.AppTheme
import debug.geofence.DebugMenuEvent

/**
 * Debug screen showing the filter log, with a menu action to clear it.
 */
class DebugFilterLogFragment : ComposeDebugPageFragment(), MenuProvider {

    override fun bindCompose(composeView: ComposeView) = composeView.setContent {
        // Collected as Compose state, so the list recomposes whenever the model publishes new log
        // entries.
        val uiState by viewModel.state.collectAsState()
        AppTheme.ThemedContent {
            DebugLogList(uiState.data.filterLogItems)
        }
    }

    /**
     * Adds the "Clear log" action to the toolbar.
     */
    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater
    ) {
        // This item id is matched again in onMenuItemSelected. Both must stay equal, or taps fall
        // to the else branch and do nothing.
        menu.add(
            Menu.NONE,
            293758,
            Menu.NONE,
            "Clear log"
        ).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Tied to viewLifecycleOwner at RESUMED, so the action shows only while the view is
        // resumed and is removed with the view without manual cleanup.
        activity.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        return super.onCreateView(inflater, group, bundle)
    }

    /**
     * Asks for confirmation before clearing the log when the menu item is tapped.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            293758 -> {
                showClearLogDialog()
                false
            }
            else -> false
        }
    }

    private fun showClearLogDialog() {
        // A detached fragment has no context, and the tap is then dropped without a dialog.
        val context = context ?: return
        AlertDialog.Builder(context)
            .setTitle("Clear log?")
            .setMessage("It will clear this list and has otherwise no effect.")
            .setPositiveButton("Clear", ::onClearConfirmed)
            .setNegativeButton(ResourceIds.cancelLabel, ::onClearCancelled)
            .show()
    }

    // Sends the reset event to the model once the user confirmed clearing the log.
    private fun onClearConfirmed(
        dialog: DialogInterface,
        which: Int
    ) = viewModel.onEvent(DebugMenuEvent.ResetClicked)

    // Nothing to do; the dialog closes itself.
    private fun onClearCancelled(
        dialog: DialogInterface,
        which: Int
    ) = Unit

    companion object {
        /**
         * Starts with an empty arguments bundle, so arguments is never null for this fragment.
         */
        fun newInstance() = DebugFilterLogFragment().also { fragment ->
            fragment.arguments = bundleOf()
        }
    }

}
