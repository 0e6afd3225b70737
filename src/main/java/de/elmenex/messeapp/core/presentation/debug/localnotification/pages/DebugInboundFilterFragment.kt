/*
 * Adds a Clear action to the host's options menu and renders the inbound filter settings in
 * Compose. Choosing Clear opens a confirmation dialog, and its positive button sends
 * ClearAllClicked to the view model. Edits to the notification limit or minimum interval fields
 * are each forwarded as their own event carrying the raw input. The menu provider is registered in
 * onCreateView against the view lifecycle, so it lasts only as long as this fragment's view.
 */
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
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import debug.geofence.DebugMenuEvent
import app.debug.notifications.DebugInboundFilterContent
import app.res.ResourceIds
import app.ui.ThemedContent

class DebugInboundFilterFragment : ComposeDebugPageFragment(), MenuProvider {

    companion object {
        fun newInstance() = DebugInboundFilterFragment().apply {
            arguments = bundleOf()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered with viewLifecycleOwner and RESUMED, the Clear item shows only while the view
        // is resumed. The provider is removed when the view is destroyed, so recreating the view
        // does not add the item twice.
        activity.addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // 23986573 is the item id of the "Clear" action
        val clearMenuItem = menu.add(
            Menu.NONE,
            23986573,
            Menu.NONE,
            "Clear"
        )
        clearMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /**
     * The when reacts only to the clear item's id. The result is false for every item, so no
     * selection is reported as handled.
     */
    override fun onMenuItemSelected(menuItem: MenuItem) = false.also {
        when (menuItem.itemId) {
            23986573 -> showClearConfirmDialog()
        }
    }

    private fun showClearConfirmDialog() {
        // Without an attached context, no dialog is shown and nothing is cleared.
        val ctx = context ?: return
        AlertDialog.Builder(ctx)
            .setTitle("Clear inbound filter?")
            .setMessage("This will clear the template usage and the daily notification count.")
            .setPositiveButton("Clear", ::clearInboundFilter)
            .setNegativeButton(ResourceIds.negativeButtonLabel, ::onCancelClicked)
            .show()
    }

    private fun clearInboundFilter(dialog: DialogInterface, btnWhich: Int) {
        viewModel.onEvent(DebugMenuEvent.ClearAllClicked)
    }

    private fun onCancelClicked(dialog: DialogInterface, btnWhich: Int) {}

    override fun bindCompose(composeView: ComposeView) {
        composeView.setContent {
            // collectAsState recomposes on each new state and re-reads inboundParams. The two
            // lambdas pass the raw input to the view model unchanged.
            val uiState = viewModel.state.collectAsState()
            ThemedContent {
                DebugInboundFilterContent(
                    uiState.value.data.inboundParams,
                    { raw ->
                        viewModel.onEvent(
                            DebugMenuEvent.OnNotificationLimitInputChanged(
                                raw
                            )
                        )
                    },
                    { raw ->
                        viewModel.onEvent(
                            DebugMenuEvent.OnMinIntervalInputChanged(
                                raw
                            )
                        )
                    },
                )
            }
        }
    }
}
