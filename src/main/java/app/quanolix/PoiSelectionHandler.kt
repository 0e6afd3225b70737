package app.quanolix

import app.solrarix.CategoryEvent
import app.ui.ChipData

class PoiSelectionHandler(
    private val fragment: GMSolraRixFragment
) : (ChipData) -> Unit {
    /**
     * Dispatches [CategoryEvent.SelectChildCategory] with the chip's id.
     *
     * @param chipPoi POI chip.
     */
    override fun invoke(chipPoi: ChipData) {
        // Only chipId is forwarded, and the chip's other fields are ignored here.
        fragment.solraRixViewModel.onEvent(CategoryEvent.SelectPoiChildCategory(chipPoi.id))
    }
}
