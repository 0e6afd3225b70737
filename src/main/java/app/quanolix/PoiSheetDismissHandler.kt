/*
 * A no-argument callback that, when invoked, sends one category event to the fragment's view
 * model.
 */
package app.quanolix

import app.solrarix.CategoryEvent

class PoiSheetDismissHandler(
    private val fragment: GMSolraRixFragment
) : () -> Unit {
    /**
     * Dispatches [app.solrarix.CategoryEvent.ClearSelection].
     */
    override fun invoke() {
        fragment.solraRixViewModel.onEvent(CategoryEvent.ClearSelection)
    }
}
